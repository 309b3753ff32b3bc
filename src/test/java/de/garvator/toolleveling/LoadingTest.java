/*
 * Verifies that loading the mod through StandInGame.server() leaves everything it contributes in
 * place: registry entries under the toolleveling namespace, creative-tab entries, the common
 * config and the game-bus subscribers. The server call comes first because every later lookup and
 * the login event need the loaded mod.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class LoadingTest {
    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("toolleveling", path);
    }

    @Test
    void loadedModHasItsRegistryEntriesTabEntriesConfigAndSubscribers() {
        StandInGame.server();

        assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("tool_level")));
        assertInstanceOf(RepairTableBlock.class, BuiltInRegistries.BLOCK.get(id("repair_table")));
        assertInstanceOf(ModificationStationBlock.class, BuiltInRegistries.BLOCK.get(id("modification_station")));
        for (String name : List.of("repair_table", "modification_station")) {
            Item item = BuiltInRegistries.ITEM.get(id(name));
            // Each station block needs a block item for that same block, plus a block entity type
            // and a menu type under the same path. The cast fails the test if the item is not a
            // BlockItem.
            assertEquals(BuiltInRegistries.BLOCK.get(id(name)), ((BlockItem) item).getBlock());
            assertNotNull(BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id(name)));
            assertNotNull(BuiltInRegistries.MENU.get(id(name)));
        }
        // The functional blocks tab must list exactly the two station items, repair table first,
        // and the combat tab is expected to stay empty.
        assertEquals(List.of(ModContent.REPAIR_TABLE_ITEM.get(), ModContent.MODIFICATION_STATION_ITEM.get()),
                CreativeModeTabs.tab(CreativeModeTabs.FUNCTIONAL_BLOCKS).getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertTrue(CreativeModeTabs.tab(CreativeModeTabs.COMBAT).getDisplayItems().isEmpty());

        // getFirst expects the container to hold at least one config, and that config must be the
        // common one.
        ModConfig config = ModLoader.get().getContainer(ToolLeveling.MOD_ID).getConfigs().getFirst();
        assertEquals(ModConfig.Type.COMMON, config.getType());
        assertEquals("toolleveling-common.toml", config.getFileName());
        assertEquals(10, ToolLevelingConfig.baseUses());

        // Game-bus subscribers: commands are registered, and a login gives a tracked tool its stats.
        assertNotNull(StandInGame.server().getCommands().getDispatcher().getRoot().getChild("tl"));
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        ItemStack pickaxe = player.getMainHandItem();
        ToolLevelingLogic.setLevel(pickaxe, 2);
        // Max damage is forced to a stale 1, so the check shows that the login handler recomputes
        // it from level 2. 1717 matches the diamond pickaxe's 1561 times 1.1, which is 1717.1
        // rounded.
        pickaxe.set(net.minecraft.core.component.DataComponents.MAX_DAMAGE, 1);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1717, pickaxe.getMaxDamage());
        // A diamond pickaxe digs stone at 8.0 in vanilla, so a higher speed shows that a level
        // speed bonus is applied as well.
        assertTrue(player.getDigSpeed(Blocks.STONE.defaultBlockState(), net.minecraft.core.BlockPos.ZERO) > 8.0F);
    }
}

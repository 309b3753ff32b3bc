/*
 * Exercises the station menus directly on the server. placeAndUse opens a Modification Station or
 * Repair Table beside a fresh player, and the tests fill tool slot 0 and material slot 1, then
 * press menu buttons by id. They check that materials are spent only when an action succeeds and
 * that block entity contents survive a save and load. They also check that shift-clicks route
 * stacks and that breaking a station drops what it holds.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;

class StationBlocksTest {
    private static ItemStack stack(Item item, int count) {
        return new ItemStack(item, count);
    }

    private static List<String> droppedAt(ServerLevel level, BlockPos pos) {
        // Drops are matched by the block's x column only. Since each player works in its own
        // 16-wide stretch, this leaves out drops from other tests, and truncating keeps any item
        // that lands within the block's width.
        return level.getEntities().stream().filter(ItemEntity.class::isInstance).map(ItemEntity.class::cast)
                .filter(entity -> (int) entity.getX() == pos.getX()).map(entity -> entity.getItem().toString()).toList();
    }

    @Test
    void modificationStationAppliesModifiersKeepsItsItemsAndDropsThemWhenBroken() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        BlockPos pos = StandInGame.placeAndUse(player, ModContent.MODIFICATION_STATION.get());
        ModificationStationMenu menu = assertInstanceOf(ModificationStationMenu.class, player.containerMenu);
        ItemStack tool = stack(Items.DIAMOND_PICKAXE, 1);
        menu.getSlot(0).set(tool);
        menu.getSlot(1).set(stack(Items.REDSTONE_BLOCK, 3));

        // Redstone blocks apply Haste and cost one each. The second press fails because the tool
        // already has Haste, and both remaining blocks stay.
        assertTrue(menu.clickMenuButton(player, ModificationStationMenu.APPLY_BUTTON_ID));
        assertTrue(ToolLevelingLogic.hasModifier(tool, ToolModifier.HASTE));
        assertEquals(2, menu.getSlot(1).getItem().getCount());
        assertFalse(menu.clickMenuButton(player, ModificationStationMenu.APPLY_BUTTON_ID));
        assertEquals(2, menu.getSlot(1).getItem().getCount());

        ServerLevel level = player.serverLevel();
        BlockEntity saved = level.getBlockEntity(pos);
        // A round trip through the full save tag and loadStatic gives a fresh block entity, whose
        // container must still hold the modified tool and two blocks.
        CompoundTag tag = saved.saveWithFullMetadata(level.registryAccess());
        StationBlockEntity loaded = (StationBlockEntity) BlockEntity.loadStatic(pos, saved.getBlockState(), tag, level.registryAccess());
        assertTrue(ToolLevelingLogic.hasModifier(loaded.getContainer().getItem(0), ToolModifier.HASTE));
        assertEquals(2, loaded.getContainer().getItem(1).getCount());

        // Breaking the station spills its contents at its position.
        assertTrue(player.gameMode.destroyBlock(pos));
        assertTrue(droppedAt(level, pos).containsAll(List.of("1 minecraft:diamond_pickaxe", "2 minecraft:redstone_block")));
    }

    @Test
    void applyAndPrestigeSpendMaterialsOnlyWhenTheyWork() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        StandInGame.placeAndUse(player, ModContent.MODIFICATION_STATION.get());
        AbstractContainerMenu menu = player.containerMenu;
        ItemStack tool = stack(Items.DIAMOND_PICKAXE, 1);
        menu.getSlot(0).set(tool);

        // At level 0 and prestige 0 neither button accepts these materials, and the single item
        // stays in slot 1 each time.
        for (Item refused : List.of(Items.GHAST_TEAR, Items.AMETHYST_BLOCK, Items.NETHER_STAR)) {
            menu.getSlot(1).set(stack(refused, 1));
            assertFalse(menu.clickMenuButton(player, ModificationStationMenu.APPLY_BUTTON_ID), refused.toString());
            assertFalse(menu.clickMenuButton(player, ModificationStationMenu.PRESTIGE_BUTTON_ID), refused.toString());
            assertEquals(1, menu.getSlot(1).getItem().getCount(), refused.toString());
        }

        // At max level, the nether star left in slot 1 by the loop pays for prestige. Prestige 1
        // then unlocks Vein Miner, which takes one of two amethyst blocks.
        ToolLevelingLogic.setLevel(tool, ToolLevelingConfig.maxLevel());
        assertTrue(menu.clickMenuButton(player, ModificationStationMenu.PRESTIGE_BUTTON_ID));
        assertTrue(menu.getSlot(1).getItem().isEmpty());
        assertEquals(1, ToolLevelingLogic.getPrestige(tool));
        assertEquals(0, ToolLevelingLogic.getLevel(tool));

        menu.getSlot(1).set(stack(Items.AMETHYST_BLOCK, 2));
        assertTrue(menu.clickMenuButton(player, ModificationStationMenu.APPLY_BUTTON_ID));
        assertTrue(ToolLevelingLogic.hasModifier(tool, ToolModifier.VEIN_MINER));
        assertEquals(1, menu.getSlot(1).getItem().getCount());
    }

    @Test
    void shiftClickRoutesToolsAndMaterialsToTheirSlots() {
        for (boolean station : List.of(true, false)) {
            ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
            // The material matches the station: blaze rods for the Modification Station, diamonds
            // for the Repair Table.
            player.getInventory().items.set(1, stack(station ? Items.BLAZE_ROD : Items.DIAMOND, 5));
            StandInGame.placeAndUse(player, station ? ModContent.MODIFICATION_STATION.get() : ModContent.REPAIR_TABLE.get());
            AbstractContainerMenu menu = player.containerMenu;

            // Hotbar slot 0 is menu slot 29, slot 1 is 30.
            assertFalse(menu.quickMoveStack(player, 29).isEmpty());
            // A non-empty result means something moved. The tool lands in slot 0 and the whole
            // stack of 5 in slot 1, and shift-clicking slot 0 sends the tool back to the
            // inventory.
            assertFalse(menu.quickMoveStack(player, 30).isEmpty());
            assertTrue(menu.getSlot(0).getItem().is(Items.DIAMOND_PICKAXE));
            assertEquals(5, menu.getSlot(1).getItem().getCount());
            assertTrue(player.getInventory().items.get(1).isEmpty());
            assertFalse(menu.quickMoveStack(player, 0).isEmpty());
            assertTrue(menu.getSlot(0).getItem().isEmpty());
        }
    }

    @Test
    void repairTableRepairsWithOnlyTheMaterialsItNeeds() {
        ServerPlayer player = StandInGame.player(Items.IRON_PICKAXE, false);
        BlockPos pos = StandInGame.placeAndUse(player, ModContent.REPAIR_TABLE.get());
        RepairTableMenu menu = assertInstanceOf(RepairTableMenu.class, player.containerMenu);
        ItemStack tool = stack(Items.IRON_PICKAXE, 1);
        tool.setDamageValue(100);
        menu.getSlot(0).set(tool);
        menu.getSlot(1).set(stack(Items.DIAMOND, 5));

        // Diamonds are refused for an iron pickaxe, so the damage stays at 100.
        assertFalse(menu.clickMenuButton(player, RepairTableMenu.REPAIR_BUTTON_ID));
        assertEquals(100, tool.getDamageValue());

        menu.getSlot(1).set(stack(Items.IRON_INGOT, 5));
        // 250 durability at a quarter per ingot: two ingots mend 100 damage.
        assertTrue(menu.clickMenuButton(player, RepairTableMenu.REPAIR_BUTTON_ID));
        assertEquals(0, tool.getDamageValue());
        assertEquals(3, menu.getSlot(1).getItem().getCount());
        // A fully repaired tool is refused, and the three remaining ingots are kept.
        assertFalse(menu.clickMenuButton(player, RepairTableMenu.REPAIR_BUTTON_ID));

        // Standing 20 blocks away makes the menu refuse even though there is damage to mend. The
        // player is then put back beside the table.
        player.setPos(pos.getX() + 20, 0.0D, 0.0D);
        tool.setDamageValue(10);
        assertFalse(menu.clickMenuButton(player, RepairTableMenu.REPAIR_BUTTON_ID));
        player.setPos(pos.getX() - 1, 0.0D, 0.0D);

        assertTrue(player.gameMode.destroyBlock(pos));
        // Breaking the table leaves three item entities in its column.
        assertEquals(3, droppedAt(player.serverLevel(), pos).size());
    }
}

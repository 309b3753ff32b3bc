/*
 * Checks the tool-leveling data that lives on item stacks. Each test builds stacks through
 * ToolLevelingLogic, then posts a game event or runs a codec, and reads the result back with
 * ToolLevelingLogic.getData. A null from getData marks a stack with no tool data. The pickaxe
 * helper is the shared starting point, and it calls StandInGame.server() before it creates any
 * stack.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class ToolDataTest {
    /**
     * Builds a diamond pickaxe at prestige 1 and the given level, then adds each modifier in the
     * order given.
     */
    private static ItemStack pickaxe(int level, ToolModifier... modifiers) {
        StandInGame.server();
        ItemStack stack = new ItemStack(Items.DIAMOND_PICKAXE);
        ToolLevelingLogic.setPrestige(stack, 1);
        ToolLevelingLogic.setLevel(stack, level);
        for (ToolModifier modifier : modifiers) {
            ToolLevelingLogic.addModifier(stack, modifier);
        }
        return stack;
    }

    @Test
    void toolDataIsKeptThroughItemSaveAndLoadAndThroughABuffer() {
        ItemStack stack = pickaxe(3, ToolModifier.HASTE, ToolModifier.VEIN_MINER);
        // Damage 42 and progress 7 make the compared values differ from those of a fresh stack, so
        // the round trip has to carry them over.
        stack.setDamageValue(42);
        ToolLevelingLogic.setProgress(stack, 7);
        ToolLevelData data = ToolLevelingLogic.getData(stack);

        // Saves and parses with an empty registry access, and orElseThrow fails the test if
        // parsing yields no stack.
        ItemStack loaded = ItemStack.parse(RegistryAccess.EMPTY, stack.save(RegistryAccess.EMPTY)).orElseThrow();
        assertEquals(data, ToolLevelingLogic.getData(loaded));
        assertEquals(stack.getMaxDamage(), loaded.getMaxDamage());
        assertEquals(42, loaded.getDamageValue());

        // The same buffer is written and then read, so decoding starts where encoding began.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ToolLevelData.STREAM_CODEC.encode(buffer, data);
        assertEquals(data, ToolLevelData.STREAM_CODEC.decode(buffer));
    }

    @Test
    void loginRefreshesTrackedToolsAndGivesDuplicatedStacksNewIds() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        ItemStack first = pickaxe(2);
        // The stored maximum of 5 must be replaced on login by the value computed from level 2,
        // which the assertion below expects to be 1873.
        first.set(net.minecraft.core.component.DataComponents.MAX_DAMAGE, 5);
        player.getInventory().items.set(0, first);
        // copy() carries the data component, stack id included, so the login handler sees two
        // stacks sharing one id.
        player.getInventory().items.set(1, first.copy());
        // An iron pickaxe with no data checks that login adds no data to untracked tools.
        player.getInventory().items.set(2, new ItemStack(Items.IRON_PICKAXE));

        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        assertEquals(1873, first.getMaxDamage());
        assertNotEquals(ToolLevelingLogic.getData(first).stackId(), ToolLevelingLogic.getData(player.getInventory().items.get(1)).stackId());
        assertNull(ToolLevelingLogic.getData(player.getInventory().items.get(2)));
    }

    @Test
    void craftingTwoToolsKeepsTheStrongerDataAndTheFittingModifiers() {
        ItemStack stronger = pickaxe(5, ToolModifier.HASTE);
        ItemStack weaker = pickaxe(8, ToolModifier.REINFORCED);
        // With prestige 0 this level 8 stack ranks below the level 5, prestige 1 stack, which the
        // merged level and prestige asserted below confirm.
        ToolLevelingLogic.setPrestige(weaker, 0);
        // Sets the mask directly to REINFORCED plus LIFESTEAL. The merged mask below keeps
        // REINFORCED and HASTE and drops LIFESTEAL.
        weaker.set(ModDataComponents.TOOL_LEVEL.get(), ToolLevelingLogic.getData(weaker)
                .withModifierMask(ToolModifier.REINFORCED.bit() | ToolModifier.LIFESTEAL.bit()));
        SimpleContainer grid = new SimpleContainer(9);
        grid.setItem(0, stronger);
        grid.setItem(4, weaker);
        ItemStack result = new ItemStack(Items.DIAMOND_PICKAXE);

        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(StandInGame.player(Items.DIRT, false), result, grid));
        ToolLevelData merged = ToolLevelingLogic.getData(result);
        assertEquals(5, merged.level());
        assertEquals(1, merged.prestige());
        assertEquals(ToolModifier.HASTE.bit() | ToolModifier.REINFORCED.bit(), merged.modifierMask());
        assertEquals(2263, result.getMaxDamage());

        // A third pickaxe in slot 8 makes three tool inputs, and the null check expects no data to
        // be attached then.
        grid.setItem(8, new ItemStack(Items.DIAMOND_PICKAXE));
        ItemStack threeInputs = new ItemStack(Items.DIAMOND_PICKAXE);
        NeoForge.EVENT_BUS.post(new PlayerEvent.ItemCraftedEvent(StandInGame.player(Items.DIRT, false), threeInputs, grid));
        assertNull(ToolLevelingLogic.getData(threeInputs));
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // The player is null and the list starts empty, so only lines the handler adds are
        // collected.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(stack, null, lines));
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void tooltipShowsLevelProgressBonusesAndModifiers() {
        assertEquals(List.of("Level 2/10", "Prestige 1/3", "Progress: 0/40", "+20.0% durability", "+20.0% mining speed",
                "Modifier: Haste"), tooltip(pickaxe(2, ToolModifier.HASTE)));
        // At the top level, Max level and Ready to prestige replace the progress line, and with no
        // modifiers there is no modifier line.
        assertEquals(List.of("Level 10/10", "Prestige 1/3", "Max level", "Ready to prestige", "+60.0% durability", "+30.0% mining speed"),
                tooltip(pickaxe(10)));
        // A stack without tool data gets no lines at all.
        assertEquals(List.of(), tooltip(new ItemStack(Items.DIAMOND_PICKAXE)));
    }
}

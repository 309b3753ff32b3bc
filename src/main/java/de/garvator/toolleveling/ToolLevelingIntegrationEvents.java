/*
 * Keeps tool leveling data in step with player activity through three event hooks. On login, every
 * inventory stack that carries leveling data gets its derived stats recomputed, and those stacks
 * are then checked together for id collisions. On a craft whose grid holds exactly two stacks of
 * the same damageable item, the two inputs' data is merged into the result. On tooltip display,
 * lines are added for level, prestige, progress, bonuses and modifiers, using values from
 * ToolLevelingLogic and ToolLevelingConfig.
 */
package de.garvator.toolleveling;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Keeps leveling-relevant tool data in sync with inventory state and exposes it in the item tooltip.
 */
@EventBusSubscriber(modid = "toolleveling")
public final class ToolLevelingIntegrationEvents {
    /**
     * Not meant to be instantiated, because every handler is static and registered through the
     * class annotation.
     */
    private ToolLevelingIntegrationEvents() {
    }

    /**
     * Refresh the leveling data of all tracked tools in the player's inventory when they log in.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Other entity types leave the method at once, so inventory stacks are changed here only
        // for a ServerPlayer.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // The refreshed stacks are gathered here so that the collision check after the loop runs
        // once over all of them together rather than slot by slot.
        List<ItemStack> modifiedStacks = new ArrayList<>();
        Container inventory = serverPlayer.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (ToolLevelingLogic.hasData(stack)) {
                ToolLevelingLogic.refreshDerivedStats(stack);
                modifiedStacks.add(stack);
            }
        }
        ToolLevelingLogic.resolveStackIdCollisions(modifiedStacks);
    }

    /**
     * Merge leveling data when two tools of the same item are combined into one in the crafting grid.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        ItemStack result = event.getCrafting();
        // Empty or non-damageable results return early, so merging is only tried for items that
        // have durability.
        if (result.isEmpty() || !result.isDamageableItem()) {
            return;
        }

        // The capacity of two matches the merge case, but more stacks are still collected, and any
        // such craft fails the size check below.
        List<ItemStack> inputs = new ArrayList<>(2);
        Container inventory = event.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                inputs.add(stack);
            }
        }

        // For example, two iron pickaxes crafted into an iron pickaxe are merged, while a pickaxe
        // with a stick, three stacks, or a result of a different item are skipped.
        if (inputs.size() == 2
                && ItemStack.isSameItem(inputs.get(0), inputs.get(1))
                && result.is(inputs.get(0).getItem())) {
            ToolLevelingLogic.mergeRepairData(result, inputs.get(0), inputs.get(1));
        }
    }

    /**
     * Append tool level, prestige, progress, durability and speed bonuses, and modifiers to item tooltips.
     */
    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // A null result means the stack has no leveling data, so the tooltip is left unchanged.
        ToolLevelData data = ToolLevelingLogic.getData(stack);
        if (data == null) {
            return;
        }

        event.getToolTip().add(Component.translatable("tooltip.toolleveling.level", data.level(), ToolLevelingConfig.maxLevel())
                .withStyle(ChatFormatting.AQUA));
        event.getToolTip().add(Component.translatable("tooltip.toolleveling.prestige", data.prestige(), ToolLevelingConfig.maxPrestige())
                .withStyle(ChatFormatting.LIGHT_PURPLE));

        // At or above the configured cap, the max-level line is shown, plus a prestige hint when
        // prestige is possible; below the cap, progress toward the next requirement is shown
        // instead.
        if (data.level() >= ToolLevelingConfig.maxLevel()) {
            event.getToolTip().add(Component.translatable("tooltip.toolleveling.max_level")
                    .withStyle(ChatFormatting.GOLD));
            if (ToolLevelingLogic.canPrestige(stack)) {
                event.getToolTip().add(Component.translatable("tooltip.toolleveling.prestige_ready")
                        .withStyle(ChatFormatting.YELLOW));
            }
        } else {
            event.getToolTip().add(Component.translatable(
                    "tooltip.toolleveling.progress",
                    data.progress(),
                    data.nextRequirement()).withStyle(ChatFormatting.GRAY));
        }

        // This is the current max durability relative to the stored base, where Math.max(1, ...)
        // avoids dividing by zero and the outer max clamps it at 0; for example, a base of 250 and
        // a current value of 300 give (1.2 - 1) * 100 = 20.0.
        double durabilityBonusPercent = Math.max(0.0d, ((double) stack.getMaxDamage() / Math.max(1, data.baseMaxDamage()) - 1.0d) * 100.0d);
        event.getToolTip().add(Component.translatable(
                "tooltip.toolleveling.durability_bonus",
                roundOneDecimal(durabilityBonusPercent)).withStyle(ChatFormatting.GREEN));
        // The speed bonus is stored as a fraction and only shown when positive; for example, 0.15
        // displays as 15.0.
        if (data.effectiveSpeedBonus() > 0.0d) {
            event.getToolTip().add(Component.translatable(
                    "tooltip.toolleveling.mining_speed_bonus",
                    roundOneDecimal(data.effectiveSpeedBonus() * 100.0d)).withStyle(ChatFormatting.GREEN));
        }

        // Modifier lines appear in enum declaration order, one for each bit set in the mask.
        for (ToolModifier modifier : ToolModifier.values()) {
            if (modifier.isPresentIn(data.modifierMask())) {
                event.getToolTip().add(Component.translatable(
                        "tooltip.toolleveling.modifier",
                        Component.translatable("modifier.toolleveling." + modifier.serializedName()))
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
            }
        }
    }

    /**
     * Rounds to one decimal place with Math.round, which rounds half up; for example, 12.345
     * becomes 123.45, then 123, then 12.3.
     */
    private static double roundOneDecimal(double value) {
        return Math.round(value * 10.0d) / 10.0d;
    }
}

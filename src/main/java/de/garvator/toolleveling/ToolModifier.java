/*
 * Defines the tool modifiers, each with a text id, a single-bit flag, a material item, a minimum
 * prestige and a target category. The bits combine into an int mask: isPresentIn and fromMask read
 * that mask back, and allMask is the OR of every bit. Modifiers can be looked up by a normalized
 * id or by a material stack. isCompatible checks the tool against the target category, passing the
 * mining-tool and melee cases to ToolLevelingLogic.
 */
package de.garvator.toolleveling;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.tags.ItemTags;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Permanent modifiers that can be applied to tools using a specific material item.
 */
public enum ToolModifier implements StringRepresentable {
    AUTO_COLLECT("auto_collect", 1 << 0, Items.SCULK_CATALYST, 0, TargetType.MINING_TOOL),
    REINFORCED("reinforced", 1 << 1, Items.OBSIDIAN, 0, TargetType.ANY_DAMAGEABLE),
    HASTE("haste", 1 << 2, Items.REDSTONE_BLOCK, 0, TargetType.MINING_TOOL),
    AUTO_SMELT("auto_smelt", 1 << 3, Items.BLAZE_ROD, 0, TargetType.MINING_TOOL),
    WISDOM("wisdom", 1 << 4, Items.EXPERIENCE_BOTTLE, 0, TargetType.MINING_TOOL),
    VEIN_MINER("vein_miner", 1 << 5, Items.AMETHYST_BLOCK, 1, TargetType.PICKAXE),
    SOULBOUND("soulbound", 1 << 6, Items.ECHO_SHARD, 1, TargetType.ANY_DAMAGEABLE),
    LIFESTEAL("lifesteal", 1 << 7, Items.GHAST_TEAR, 2, TargetType.MELEE_WEAPON);

    /**
     * Built once during static initialization from every constant's bit; with the eight bits 0
     * through 7 it equals 255.
     */
    private static final int ALL_MASK = Arrays.stream(values()).mapToInt(ToolModifier::bit).reduce(0, (a, b) -> a | b);

    private final String id;
    /**
     * Each constant uses a distinct power of two so a mask can hold any combination, which means a
     * new constant needs a bit that is not yet used.
     */
    private final int bit;
    private final Item material;
    /**
     * Zero makes the modifier available without any prestige.
     */
    private final int minimumPrestige;
    private final TargetType targetType;

    ToolModifier(String id, int bit, Item material, int minimumPrestige, TargetType targetType) {
        this.id = id;
        this.bit = bit;
        this.material = material;
        this.minimumPrestige = minimumPrestige;
        this.targetType = targetType;
    }

    public String id() {
        return id;
    }

    /**
     * Returns the same id as id() and getSerializedName(); the tooltip code builds the translation
     * key modifier.toolleveling.<id> from it.
     */
    public String serializedName() {
        return id;
    }

    @Override
    public String getSerializedName() {
        return id;
    }

    public int bit() {
        return bit;
    }

    public Item material() {
        return material;
    }

    /**
     * Both MINING_TOOL and PICKAXE targets count here, while ANY_DAMAGEABLE and MELEE_WEAPON do
     * not.
     */
    public boolean requiresMiningTool() {
        return this.targetType == TargetType.MINING_TOOL || this.targetType == TargetType.PICKAXE;
    }

    public int minimumPrestige() {
        return minimumPrestige;
    }

    /**
     * For example, LIFESTEAL needs prestige 2, so prestige 1 returns false and prestige 2 returns
     * true.
     */
    public boolean isUnlockedAt(int prestige) {
        return prestige >= this.minimumPrestige;
    }

    /**
     * For example, mask 9 (binary 1001) contains AUTO_COLLECT and AUTO_SMELT.
     */
    public boolean isPresentIn(int mask) {
        return (mask & this.bit) != 0;
    }

    public boolean matchesMaterial(ItemStack materialStack) {
        return !materialStack.isEmpty() && materialStack.is(this.material);
    }

    public boolean isCompatible(ItemStack stack) {
        // Empty or non-damageable stacks are rejected before the target category is considered.
        if (stack.isEmpty() || !stack.isDamageableItem()) {
            return false;
        }
        return switch (this.targetType) {
            case ANY_DAMAGEABLE -> true;
            case MINING_TOOL -> ToolLevelingLogic.isMiningTool(stack);
            case PICKAXE -> stack.is(ItemTags.PICKAXES);
            case MELEE_WEAPON -> ToolLevelingLogic.isMeleeWeapon(stack);
        };
    }

    public static int allMask() {
        return ALL_MASK;
    }

    public static Optional<ToolModifier> fromId(String id) {
        if (id == null) {
            return Optional.empty();
        }

        // Normalization lets a value such as " Vein-Miner " match vein_miner.
        String normalized = id.trim().toLowerCase(Locale.ROOT).replace('-', '_');
        return Arrays.stream(values())
                .filter(modifier -> modifier.id.equals(normalized))
                .findFirst();
    }

    public static Optional<ToolModifier> fromMaterial(ItemStack materialStack) {
        if (materialStack == null || materialStack.isEmpty()) {
            return Optional.empty();
        }

        // The first match in declaration order wins; since every constant here has a different
        // material, at most one can match.
        return Arrays.stream(values())
                .filter(modifier -> modifier.matchesMaterial(materialStack))
                .findFirst();
    }

    /**
     * Bits that belong to no constant are ignored.
     */
    public static EnumSet<ToolModifier> fromMask(int mask) {
        EnumSet<ToolModifier> result = EnumSet.noneOf(ToolModifier.class);
        for (ToolModifier modifier : values()) {
            if (modifier.isPresentIn(mask)) {
                result.add(modifier);
            }
        }
        return result;
    }

    /**
     * Chooses which rule isCompatible applies to the tool stack.
     */
    private enum TargetType {
        ANY_DAMAGEABLE,
        MINING_TOOL,
        PICKAXE,
        MELEE_WEAPON
    }
}

/*
 * Builds one common config spec in a static initializer, covering leveling, prestige, level
 * bonuses, repair, modifiers, vein miner, lifesteal and level-up feedback. Each value is exposed
 * through a static getter. Values are grouped into TOML tables by push and pop pairs, each pop
 * closing the table opened by the preceding push. Every gameplay value is flagged worldRestart;
 * the three feedback switches are not. The getters read live values, which the config library
 * allows only once the config has loaded.
 */
package de.garvator.toolleveling;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Configurable requirements and bonuses for the Tool Leveling progression system.
 */
public final class ToolLevelingConfig {
    /**
     * Passed to registerConfig as the COMMON spec and assigned last, once every value below has
     * been defined.
     */
    public static final ModConfigSpec SPEC;
    public static final ModConfigSpec.IntValue BASE_USES;
    public static final ModConfigSpec.DoubleValue GROWTH_MULTIPLIER;
    public static final ModConfigSpec.IntValue MAX_LEVEL;
    public static final ModConfigSpec.IntValue MAX_PRESTIGE;
    public static final ModConfigSpec.DoubleValue DURABILITY_PER_LEVEL;
    public static final ModConfigSpec.DoubleValue MINING_SPEED_PER_LEVEL;
    public static final ModConfigSpec.DoubleValue DURABILITY_PER_PRESTIGE;
    public static final ModConfigSpec.DoubleValue MINING_SPEED_PER_PRESTIGE;
    public static final ModConfigSpec.DoubleValue REPAIR_FRACTION;
    public static final ModConfigSpec.DoubleValue REINFORCED_BONUS;
    public static final ModConfigSpec.DoubleValue HASTE_BONUS;
    public static final ModConfigSpec.DoubleValue WISDOM_XP_BONUS;
    public static final ModConfigSpec.IntValue VEIN_MINER_MAX_BLOCKS;
    public static final ModConfigSpec.DoubleValue LIFESTEAL_FRACTION;
    public static final ModConfigSpec.BooleanValue LEVEL_UP_MESSAGE;
    public static final ModConfigSpec.BooleanValue LEVEL_UP_SOUND;
    public static final ModConfigSpec.BooleanValue LEVEL_UP_PARTICLES;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Keys land at paths such as leveling.base_uses. A missing pop would nest every later
        // table inside this one.
        builder.comment("Tool leveling requirements. Changes take effect after a world restart.")
                .push("leveling");
        // Accepts 1 to 1,000,000,000 with default 10, so the file can never set this to zero.
        BASE_USES = builder
                .comment("Successful uses required to advance from level 0 to level 1.")
                .worldRestart()
                .defineInRange("base_uses", 10, 1, 1_000_000_000);
        GROWTH_MULTIPLIER = builder
                .comment("Requirement multiplier applied for every current level.")
                .worldRestart()
                .defineInRange("growth_multiplier", 2.0D, 1.0D, 100.0D);
        // Bounded to 1 through 100, so the cap is never below 1.
        MAX_LEVEL = builder
                .comment("Highest level an item can reach.")
                .worldRestart()
                .defineInRange("max_level", 10, 1, 100);
        builder.pop();

        builder.comment("Prestige progression. Changes take effect after a world restart.")
                .push("prestige");
        // Unlike the level cap, this may be 0. The prestige command takes its argument bound from
        // this value when commands are registered, so with 0 that command accepts only 0.
        MAX_PRESTIGE = builder
                .comment("Highest prestige rank an item can reach.")
                .worldRestart()
                .defineInRange("max_prestige", 3, 0, 100);
        DURABILITY_PER_PRESTIGE = builder
                .comment("Additive maximum durability bonus per prestige rank (0.10 = 10%).")
                .worldRestart()
                .defineInRange("durability_per_prestige", 0.10D, 0.0D, 10.0D);
        MINING_SPEED_PER_PRESTIGE = builder
                .comment("Additive mining speed bonus per prestige rank (0.05 = 5%).")
                .worldRestart()
                .defineInRange("mining_speed_per_prestige", 0.05D, 0.0D, 10.0D);
        builder.pop();

        builder.comment("Bonuses gained from item levels. Changes take effect after a world restart.")
                .push("bonuses");
        DURABILITY_PER_LEVEL = builder
                .comment("Additive maximum durability bonus per level (0.05 = 5%).")
                .worldRestart()
                .defineInRange("durability_per_level", 0.05D, 0.0D, 10.0D);
        MINING_SPEED_PER_LEVEL = builder
                .comment("Additive mining speed bonus per level (0.025 = 2.5%).")
                .worldRestart()
                .defineInRange("mining_speed_per_level", 0.025D, 0.0D, 10.0D);
        builder.pop();

        builder.comment("Repair Table settings. Changes take effect after a world restart.")
                .push("repair");
        // The minimum is 0.001 rather than 0, so this fraction is never zero; the maximum is 1.0.
        REPAIR_FRACTION = builder
                .comment("Fraction of boosted maximum durability repaired per material.")
                .worldRestart()
                .defineInRange("repair_fraction", 0.25D, 0.001D, 1.0D);
        builder.pop();

        builder.comment("Modifier bonuses. Changes take effect after a world restart.")
                .push("modifiers");
        REINFORCED_BONUS = builder
                .comment("Additional maximum durability granted by Reinforced.")
                .worldRestart()
                .defineInRange("reinforced_bonus", 0.10D, 0.0D, 10.0D);
        HASTE_BONUS = builder
                .comment("Additional mining speed granted by Haste.")
                .worldRestart()
                .defineInRange("haste_bonus", 0.10D, 0.0D, 10.0D);
        WISDOM_XP_BONUS = builder
                .comment("Additional block experience granted by Wisdom.")
                .worldRestart()
                .defineInRange("wisdom_xp_bonus", 0.25D, 0.0D, 10.0D);
        builder.pop();

        builder.comment("Vein Miner settings. Changes take effect after a world restart.")
                .push("vein_miner");
        // Kept between 1 and 128, default 8.
        VEIN_MINER_MAX_BLOCKS = builder
                .comment("Maximum number of connected blocks broken per Vein Miner activation.")
                .worldRestart()
                .defineInRange("max_blocks", 8, 1, 128);
        builder.pop();

        builder.comment("Lifesteal settings. Changes take effect after a world restart.")
                .push("lifesteal");
        // Limited to 0.0 through 1.0 like repair_fraction, while the durability, speed and
        // modifier bonuses allow up to 10.0.
        LIFESTEAL_FRACTION = builder
                .comment("Fraction of confirmed melee damage restored as health (0.10 = 10%).")
                .worldRestart()
                .defineInRange("fraction", 0.10D, 0.0D, 1.0D);
        builder.pop();

        // These three switches use define, which takes any boolean and has no range, and they lack
        // worldRestart.
        builder.comment("Player feedback options.").push("feedback");
        LEVEL_UP_MESSAGE = builder
                .comment("Show a title, subtitle and action-bar message after a level-up.")
                .define("level_up_message", true);
        LEVEL_UP_SOUND = builder
                .comment("Play a subtle sound after a level-up.")
                .define("level_up_sound", true);
        LEVEL_UP_PARTICLES = builder
                .comment("Spawn a compact enchantment particle burst after a level-up.")
                .define("level_up_particles", true);
        builder.pop();

        // SPEC covers all seventeen values, because every define call runs before this build.
        SPEC = builder.build();
    }

    private ToolLevelingConfig() {
    }

    /**
     * Each getter reads the current value on every call instead of caching it, so callers see
     * whatever the loaded config holds at that moment.
     */
    public static int baseUses() { return BASE_USES.getAsInt(); }
    public static double growthMultiplier() { return GROWTH_MULTIPLIER.getAsDouble(); }
    public static int maxLevel() { return MAX_LEVEL.getAsInt(); }
    public static int maxPrestige() { return MAX_PRESTIGE.getAsInt(); }
    public static double durabilityPerLevel() { return DURABILITY_PER_LEVEL.getAsDouble(); }
    public static double miningSpeedPerLevel() { return MINING_SPEED_PER_LEVEL.getAsDouble(); }
    public static double durabilityPerPrestige() { return DURABILITY_PER_PRESTIGE.getAsDouble(); }
    public static double miningSpeedPerPrestige() { return MINING_SPEED_PER_PRESTIGE.getAsDouble(); }
    public static double repairFraction() { return REPAIR_FRACTION.getAsDouble(); }
    public static double reinforcedBonus() { return REINFORCED_BONUS.getAsDouble(); }
    public static double hasteBonus() { return HASTE_BONUS.getAsDouble(); }
    public static double wisdomXpBonus() { return WISDOM_XP_BONUS.getAsDouble(); }
    public static int veinMinerMaxBlocks() { return VEIN_MINER_MAX_BLOCKS.getAsInt(); }
    public static double lifestealFraction() { return LIFESTEAL_FRACTION.getAsDouble(); }
    public static boolean levelUpMessage() { return LEVEL_UP_MESSAGE.getAsBoolean(); }
    public static boolean levelUpSound() { return LEVEL_UP_SOUND.getAsBoolean(); }
    public static boolean levelUpParticles() { return LEVEL_UP_PARTICLES.getAsBoolean(); }
}

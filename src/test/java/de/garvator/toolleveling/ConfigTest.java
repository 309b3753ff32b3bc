/*
 * Writes a TOML file into the test game directory's config folder, reloads the mod's configs and
 * checks the values the leveling logic then computes. After each test the file is deleted and the
 * configs reloaded, so later tests see the defaults.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

class ConfigTest {
    private static final Path CONFIG_FILE = StandInGame.GAME_DIRECTORY.resolve("config").resolve("toolleveling-common.toml");

    private static void writeConfig(String toml) throws IOException {
        StandInGame.server();
        Files.createDirectories(CONFIG_FILE.getParent());
        Files.writeString(CONFIG_FILE, toml);
        ModLoader.get().getContainer(ToolLeveling.MOD_ID).reloadConfigs();
    }

    @AfterEach
    void restoreDefaults() throws IOException {
        Files.deleteIfExists(CONFIG_FILE);
        ModLoader.get().getContainer(ToolLeveling.MOD_ID).reloadConfigs();
    }

    @Test
    void configFileChangesRequirementsAndBonuses() throws IOException {
        // requirementForLevel(2) = 9 fits 4 × 1.5², and level 3 returns 0 because it is max_level.
        // Max damage 300 fits 100 × (1 + 2 × 0.5 + 1.0) with the reinforced bonus. setLevel(99)
        // clamps to 3, which gives a speed bonus of 3 × 0.2 = 0.6.
        writeConfig("""
                [leveling]
                base_uses = 4
                growth_multiplier = 1.5
                max_level = 3
                [bonuses]
                durability_per_level = 0.5
                mining_speed_per_level = 0.2
                [modifiers]
                reinforced_bonus = 1.0
                """);

        assertEquals(4L, ToolLevelingLogic.requirementForLevel(0));
        assertEquals(9L, ToolLevelingLogic.requirementForLevel(2));
        assertEquals(0L, ToolLevelingLogic.requirementForLevel(3));
        assertEquals(300, ToolLevelingLogic.calculateMaxDamage(100, 2, ToolModifier.REINFORCED.bit()));
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        ToolLevelingLogic.setLevel(pickaxe, 99);
        assertEquals(3, ToolLevelingLogic.getLevel(pickaxe));
        assertEquals(0.6D, ToolLevelingLogic.getEffectiveSpeedBonus(pickaxe), 1.0E-9);
    }

    @Test
    void hugeRequirementsSaturate() throws IOException {
        writeConfig("""
                [leveling]
                base_uses = 1000000000
                growth_multiplier = 100.0
                max_level = 100
                """);

        // 10^9 × 100^60 is far beyond a long, so the requirement saturates at Long.MAX_VALUE, and
        // progress is kept one below it.
        assertEquals(Long.MAX_VALUE, ToolLevelingLogic.requirementForLevel(60));
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        ToolLevelingLogic.setLevel(sword, 60);
        assertEquals(Long.MAX_VALUE - 1, ToolLevelingLogic.setProgress(sword, Long.MAX_VALUE).progress());
    }

    @Test
    void outOfRangeOrMissingValuesKeepTheirDefaults() throws IOException {
        writeConfig("""
                [leveling]
                base_uses = 0
                growth_multiplier = "fast"
                """);

        // A base_uses of 0 is out of range and a text growth_multiplier has the wrong type, so
        // both keep their defaults, as does the absent max_level.
        assertEquals(10, ToolLevelingConfig.baseUses());
        assertEquals(2.0D, ToolLevelingConfig.growthMultiplier());
        assertEquals(10, ToolLevelingConfig.maxLevel());
    }
}

/*
 * Pins down the rules of ToolLevelingLogic and ToolModifier on bare item stacks: use requirements,
 * durability factors, damage after a level change, progress carry-over, prestige limits and
 * modifier lookup. The server starts once before all tests so that registries and config values
 * exist when stacks are made.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Optional;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class LogicRulesTest {
    @BeforeAll
    static void loadGame() {
        StandInGame.server();
    }

    @Test
    void requirementsGrowPerLevelAndStopAtMaxLevel() {
        // The values fit a base of 10 that doubles per level: level 3 needs 80 and level 9 needs
        // 5120. A negative level counts as level 0, and max level 10 needs nothing.
        assertEquals(10L, ToolLevelingLogic.requirementForLevel(-3));
        assertEquals(80L, ToolLevelingLogic.requirementForLevel(3));
        assertEquals(5120L, ToolLevelingLogic.requirementForLevel(9));
        assertEquals(0L, ToolLevelingLogic.requirementForLevel(10));
    }

    @Test
    void durabilityBonusesAddUpRoundAndSaturate() {
        assertEquals(1.45D, ToolLevelingLogic.durabilityMultiplier(5, 1, ToolModifier.REINFORCED.bit()), 1.0E-9);
        // Level 5, prestige 1 and Reinforced give a factor of 1.45, so 250 becomes 362.5, rounded
        // to 363. A negative level with Haste leaves 250, and a result past the int range is held
        // at Integer.MAX_VALUE.
        assertEquals(363, ToolLevelingLogic.calculateMaxDamage(250, 5, 1, ToolModifier.REINFORCED.bit()));
        assertEquals(250, ToolLevelingLogic.calculateMaxDamage(250, -4, ToolModifier.HASTE.bit()));
        assertEquals(Integer.MAX_VALUE, ToolLevelingLogic.calculateMaxDamage(Integer.MAX_VALUE, 10, 3, 0));
    }

    @Test
    void raisingTheLevelKeepsDamageAndLoweringItKeepsTheWornFraction() {
        ItemStack stack = new ItemStack(Items.DIAMOND_PICKAXE);
        stack.setDamageValue(500);
        // Raising the level keeps the 500 damage while max damage grows from 1561 to 2342.
        // Lowering it keeps the worn share instead: 500/2342 of 1561 is about 333.3, stored as
        // 333.
        ToolLevelingLogic.setLevel(stack, 10);
        assertEquals(2342, stack.getMaxDamage());
        assertEquals(500, stack.getDamageValue());
        ToolLevelingLogic.setLevel(stack, 0);
        assertEquals(1561, stack.getMaxDamage());
        assertEquals(333, stack.getDamageValue());
    }

    @Test
    void progressStaysBelowTheRequirementAndUsesCarryOverLevels() {
        ItemStack stack = new ItemStack(Items.DIAMOND_SWORD);
        // Progress is clamped below the level-0 requirement of 10, so it becomes 9. Adding 25
        // makes 34, which pays 10 for level 1 and 20 for level 2. That leaves 4, short of the 40
        // needed next, so two levels are returned.
        assertEquals(9L, ToolLevelingLogic.setProgress(stack, Long.MAX_VALUE).progress());
        assertEquals(2, ToolLevelingLogic.recordSuccessfulUse(stack, 25, null));
        assertEquals(4L, ToolLevelingLogic.getProgress(stack));
        ToolLevelingLogic.setLevel(stack, 10);
        assertEquals(0L, ToolLevelingLogic.setProgress(stack, 5).progress());
        assertEquals(0, ToolLevelingLogic.recordSuccessfulUse(stack, 5, null));
    }

    @Test
    void prestigeNeedsMaxLevelAndStopsAtMaxPrestige() {
        ItemStack stack = new ItemStack(Items.DIAMOND_SWORD);
        ToolLevelingLogic.setLevel(stack, 9);
        // Prestige is refused below max level and resets the level to 0 on success. Prestige is
        // clamped to 3, so a tool at 3 cannot prestige even at level 10.
        assertFalse(ToolLevelingLogic.prestige(stack));
        ToolLevelingLogic.setLevel(stack, 10);
        assertTrue(ToolLevelingLogic.prestige(stack));
        assertEquals(0, ToolLevelingLogic.getLevel(stack));
        assertEquals(1, ToolLevelingLogic.getPrestige(stack));
        ToolLevelingLogic.setPrestige(stack, 99);
        ToolLevelingLogic.setLevel(stack, 10);
        assertEquals(3, ToolLevelingLogic.getPrestige(stack));
        assertFalse(ToolLevelingLogic.canPrestige(stack));
        assertFalse(ToolLevelingLogic.canPrestige(new ItemStack(Items.DIAMOND_PICKAXE)));
    }

    @Test
    void modifiersFitTheirToolsAndUnlockWithPrestige() {
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        assertFalse(ToolModifier.LIFESTEAL.isCompatible(pickaxe));
        assertTrue(ToolModifier.LIFESTEAL.isCompatible(new ItemStack(Items.DIAMOND_AXE)));
        assertFalse(ToolModifier.VEIN_MINER.isCompatible(new ItemStack(Items.DIAMOND_AXE)));
        assertTrue(ToolModifier.REINFORCED.isCompatible(new ItemStack(Items.SHIELD)));
        assertFalse(ToolModifier.AUTO_SMELT.isCompatible(new ItemStack(Items.DIAMOND_SWORD)));
        assertFalse(ToolModifier.SOULBOUND.isCompatible(new ItemStack(Items.DIRT)));

        // Vein Miner needs at least prestige 1, and adding a modifier the tool already has is
        // refused.
        assertFalse(ToolLevelingLogic.addModifier(pickaxe, ToolModifier.VEIN_MINER));
        ToolLevelingLogic.setPrestige(pickaxe, 1);
        assertTrue(ToolLevelingLogic.addModifier(pickaxe, ToolModifier.VEIN_MINER));
        assertFalse(ToolLevelingLogic.addModifier(pickaxe, ToolModifier.VEIN_MINER));
        assertThrows(IllegalArgumentException.class, () -> ToolLevelingLogic.ensureData(new ItemStack(Items.DIRT)));
    }

    @Test
    void modifierIdsIgnoreCaseSpacesAndDashes() {
        // Ids are trimmed and read without case, and a dash counts as an underscore. A missing
        // separator is not filled in, and null gives empty.
        assertEquals(Optional.of(ToolModifier.VEIN_MINER), ToolModifier.fromId(" Vein-Miner "));
        assertEquals(Optional.empty(), ToolModifier.fromId("veinminer"));
        assertEquals(Optional.empty(), ToolModifier.fromId(null));
        assertEquals(Optional.of(ToolModifier.AUTO_SMELT), ToolModifier.fromMaterial(new ItemStack(Items.BLAZE_ROD)));
    }
}

/*
 * Runs the mod's chat commands through StandInGame.run as a player holding a tool. Each check
 * covers both the returned reply and the tool's stored data afterwards. The first test walks
 * through info, set, modifier and reset in order. The second checks that each rejected command
 * leaves the tool unchanged, and the third checks that reading and changing are split by
 * permission.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class CommandsTest {
    @Test
    void infoSetResetAndModifiersChangeTheHeldTool() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, true);
        ItemStack pickaxe = player.getMainHandItem();

        StandInGame.run(player, "/toolleveling");
        assertEquals(List.of("Diamond Pickaxe: level 0, progress 0/10, max durability 1561, mining speed +0.0%", "Prestige: 0",
                "No modifiers"), player.chatMessages().stream().map(Component::getString).toList());
        // Progress is set after level 4, and the reply of 159 fits level 4's requirement under the
        // default config (10 × 2^4 = 160) minus one, so progress stays below the next level.
        assertEquals("Set the level of Diamond Pickaxe to 4", StandInGame.run(player, "tl set level 4"));
        assertEquals("Set the progress of Diamond Pickaxe to 159", StandInGame.run(player, "tl set progress 500"));
        // Damage is set before the prestige change so the test can check that prestige keeps both
        // the damage and the progress.
        pickaxe.setDamageValue(100);
        StandInGame.tick();
        assertEquals("Set the prestige of Diamond Pickaxe to 1", StandInGame.run(player, "tl set prestige 1"));
        StandInGame.tick();
        assertEquals(100, pickaxe.getDamageValue());
        assertEquals(159L, ToolLevelingLogic.getProgress(pickaxe));
        // The hyphenated name Vein-Miner is accepted, and removal later uses vein_miner.
        assertEquals("Added Vein Miner to Diamond Pickaxe", StandInGame.run(player, "tl modifier add Vein-Miner"));
        assertEquals("Modifier: Vein Miner", StandInGame.run(player, "tl info"));
        assertEquals(4, ToolLevelingLogic.getLevel(pickaxe));
        assertEquals(1, ToolLevelingLogic.getPrestige(pickaxe));
        assertEquals("Removed Vein Miner from Diamond Pickaxe", StandInGame.run(player, "tl modifier remove vein_miner"));
        assertEquals("Reset the progression of Diamond Pickaxe", StandInGame.run(player, "tl reset"));
        assertEquals(0, ToolLevelingLogic.getLevel(pickaxe));
        assertEquals(0L, ToolLevelingLogic.getProgress(pickaxe));
        // After the reset, the maximum durability is back to the plain diamond pickaxe's 1561.
        assertEquals(1561, pickaxe.getMaxDamage());
    }

    @Test
    void eachFailureIsReportedAndChangesNothing() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, true);

        assertEquals("Unknown modifier: nonsense", StandInGame.run(player, "tl modifier add nonsense"));
        assertEquals("Lifesteal cannot be applied to Diamond Pickaxe", StandInGame.run(player, "tl modifier add lifesteal"));
        assertEquals("Vein Miner requires prestige 1", StandInGame.run(player, "tl modifier add vein_miner"));
        StandInGame.run(player, "tl modifier add haste");
        assertEquals("Haste is already on Diamond Pickaxe", StandInGame.run(player, "tl modifier add haste"));
        assertEquals("Wisdom is not on Diamond Pickaxe", StandInGame.run(player, "tl modifier remove wisdom"));
        // The command's own argument check caps prestige at 3.
        assertTrue(StandInGame.run(player, "tl set prestige 99").startsWith("Integer must not be more than 3, found 99"));
        // Only haste, added once, remains on the tool after all the failed commands.
        assertEquals(ToolModifier.HASTE.bit(), ToolLevelingLogic.getData(player.getMainHandItem()).modifierMask());

        ServerPlayer unarmed = StandInGame.player(Items.DIRT, true);
        assertEquals("Hold a damageable item in your main hand", StandInGame.run(unarmed, "tl info"));
    }

    @Test
    void playersBelowPermissionLevelTwoMayOnlyReadInfo() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_SWORD, false);

        // The changing subcommands don't parse for this player at all, so the failure is a parse
        // error rather than a permission message.
        assertTrue(StandInGame.run(player, "tl set level 4").startsWith("Incorrect argument for command"));
        assertTrue(StandInGame.run(player, "tl reset").startsWith("Incorrect argument for command"));
        assertEquals(0, ToolLevelingLogic.getLevel(player.getMainHandItem()));
        assertEquals("No modifiers", StandInGame.run(player, "tl info"));
    }
}

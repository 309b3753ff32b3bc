/*
 * Plays each tool modifier through real game actions. playerWith gives a fresh player prestige 2
 * and the listed modifiers, and mine() breaks a block beside that player and returns the entities
 * that appeared. The tests then compare drops, experience, nearby blocks, durability, death
 * handling and healing. Every StandInGame player stands 16 blocks further along x, so positions
 * taken from one player's x stay clear of other tests.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

class ModifiersTest {
    /** A player holding a pickaxe with the modifiers (and the prestige they need). */
    private static ServerPlayer playerWith(Item held, ToolModifier... modifiers) {
        ServerPlayer player = StandInGame.player(held, false);
        // Prestige 2 unlocks the modifiers that need prestige. Each add is asserted, so an
        // incompatible or duplicate modifier fails the test here.
        ToolLevelingLogic.setPrestige(player.getMainHandItem(), 2);
        for (ToolModifier modifier : modifiers) {
            assertTrue(ToolLevelingLogic.addModifier(player.getMainHandItem(), modifier));
        }
        return player;
    }

    /** Mines the block placed beside the player and returns what appeared in the world. */
    private static List<Entity> mine(ServerPlayer player, Block block) {
        ServerLevel level = player.serverLevel();
        BlockPos pos = new BlockPos((int) player.getX() + 1, 0, 0);
        level.setBlock(pos, block.defaultBlockState(), 3);
        // Entities past the earlier count are taken as the new ones, which assumes the level lists
        // entities in spawn order. The copy detaches the result from the live list.
        int before = level.getEntities().size();
        assertTrue(player.gameMode.destroyBlock(pos));
        return List.copyOf(level.getEntities().subList(before, level.getEntities().size()));
    }

    private static List<String> items(List<Entity> entities) {
        return entities.stream().filter(ItemEntity.class::isInstance).map(entity -> ((ItemEntity) entity).getItem().toString()).toList();
    }

    @Test
    void autoSmeltAutoCollectAndWisdomChangeBlockDrops() {
        assertEquals(List.of("1 minecraft:raw_iron"), items(mine(playerWith(Items.DIAMOND_PICKAXE), Blocks.IRON_ORE)));
        assertEquals(List.of("1 minecraft:iron_ingot"), items(mine(playerWith(Items.DIAMOND_PICKAXE, ToolModifier.AUTO_SMELT), Blocks.IRON_ORE)));

        // With Auto Collect the ingot goes to slot 1, the first free slot behind the pickaxe, and
        // no item entity appears. Once slots 1 to 35 hold full stacks of dirt, the ingot drops in
        // the world instead.
        ServerPlayer collector = playerWith(Items.DIAMOND_PICKAXE, ToolModifier.AUTO_SMELT, ToolModifier.AUTO_COLLECT);
        assertEquals(List.of(), items(mine(collector, Blocks.IRON_ORE)));
        assertTrue(collector.getInventory().items.get(1).is(Items.IRON_INGOT));
        for (int slot = 1; slot < 36; slot++) {
            collector.getInventory().items.set(slot, new ItemStack(Items.DIRT, 64));
        }
        assertEquals(List.of("1 minecraft:iron_ingot"), items(mine(collector, Blocks.IRON_ORE)));

        List<Entity> wise = mine(playerWith(Items.DIAMOND_PICKAXE, ToolModifier.WISDOM), Blocks.DIAMOND_ORE);
        // Only experience orbs are summed, and one diamond ore mined with Wisdom must give 7
        // points.
        assertEquals(7, wise.stream().filter(ExperienceOrb.class::isInstance).mapToInt(orb -> ((ExperienceOrb) orb).getValue()).sum());
    }

    @Test
    void veinMinerBreaksConnectedOresUpToTheLimit() {
        ServerPlayer player = playerWith(Items.DIAMOND_PICKAXE, ToolModifier.VEIN_MINER);
        ServerLevel level = player.serverLevel();
        int x = (int) player.getX() + 1;
        for (int offset = 0; offset < 10; offset++) {
            level.setBlock(new BlockPos(x, 1 + offset, 0), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        }
        level.setBlock(new BlockPos(x, 0, 0), Blocks.STONE.defaultBlockState(), 3);

        player.gameMode.destroyBlock(new BlockPos(x, 1, 0));
        // One server tick runs before the checks. Blocks at y 1 to 8 are gone while y 9 stays, so
        // eight ores break in all and the stone below is left. Each break counts one use, for
        // progress 8, below the 10 of level 1.
        StandInGame.tick();
        assertTrue(level.getBlockState(new BlockPos(x, 8, 0)).isAir());
        assertTrue(level.getBlockState(new BlockPos(x, 9, 0)).is(Blocks.DIAMOND_ORE));
        assertTrue(level.getBlockState(new BlockPos(x, 0, 0)).is(Blocks.STONE));
        assertEquals(8L, ToolLevelingLogic.getProgress(player.getMainHandItem()));

        // This player stands 16 further along, so its mined spot is x + 16 at y 0. The ore placed
        // above that spot must survive without Vein Miner.
        ServerPlayer plain = playerWith(Items.DIAMOND_PICKAXE);
        level.setBlock(new BlockPos(x + 16, 1, 0), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        mine(plain, Blocks.DIAMOND_ORE);
        assertTrue(level.getBlockState(new BlockPos(x + 16, 1, 0)).is(Blocks.DIAMOND_ORE));

        // Here the spot is x + 32, so the mined ore and the two above form a column of three while
        // the pickaxe has three uses left. Exactly one point must remain afterwards.
        ServerPlayer worn = playerWith(Items.DIAMOND_PICKAXE, ToolModifier.VEIN_MINER);
        ItemStack pickaxe = worn.getMainHandItem();
        pickaxe.setDamageValue(pickaxe.getMaxDamage() - 3);
        level.setBlock(new BlockPos(x + 32, 1, 0), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(x + 32, 2, 0), Blocks.DIAMOND_ORE.defaultBlockState(), 3);
        mine(worn, Blocks.DIAMOND_ORE);
        assertEquals(1, pickaxe.getMaxDamage() - pickaxe.getDamageValue());
    }

    @Test
    void soulboundToolsAreKeptThroughDeathAndGivenBackOnRespawn() {
        ServerPlayer player = playerWith(Items.DIAMOND_SWORD, ToolModifier.SOULBOUND);
        player.getInventory().items.set(1, new ItemStack(Items.DIRT, 3));
        ServerLevel level = player.serverLevel();
        int before = level.getEntities().size();

        // Only the dirt drops on death. After respawn the Soulbound sword is back in the first
        // slot, and the recovery key in persistent data is cleared.
        player.die(new DamageSource(null, null));
        assertEquals(List.of("3 minecraft:dirt"), items(level.getEntities().subList(before, level.getEntities().size())));
        ServerPlayer respawned = StandInGame.server().getPlayerList().respawn(player, false);
        assertTrue(ToolLevelingLogic.hasModifier(respawned.getInventory().items.getFirst(), ToolModifier.SOULBOUND));
        assertFalse(respawned.getPersistentData().contains("toolleveling_soulbound_recovery"));
    }

    @Test
    void lifestealHealsOnAConfirmedHitOnly() {
        ServerPlayer player = playerWith(Items.DIAMOND_SWORD, ToolModifier.LIFESTEAL);
        player.setHealth(10.0F);
        Zombie zombie = new Zombie(player.serverLevel());

        // A hit with no preceding AttackEntityEvent does not heal. After one, 8 damage heals 0.8,
        // a tenth, and the next hit without a new event heals nothing.
        zombie.hurt(new DamageSource(player, player), 8.0F);
        assertEquals(10.0F, player.getHealth());
        NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, zombie));
        zombie.hurt(new DamageSource(player, player), 8.0F);
        assertEquals(10.8F, player.getHealth(), 1.0E-5F);
        zombie.hurt(new DamageSource(player, player), 8.0F);
        assertEquals(10.8F, player.getHealth(), 1.0E-5F);
    }
}

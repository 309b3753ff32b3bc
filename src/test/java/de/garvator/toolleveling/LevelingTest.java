/*
 * Drives the leveling logic through real game paths and posted NeoForge events, then reads the
 * progress stored on the held items. Each case uses a fresh player from StandInGame, and
 * StandInGame.tick() lets the game advance. progressAfter sums main-hand and off-hand progress, so
 * a shield used in the off hand counts. The cases check that each use counts exactly once
 * whichever events it fires, and that creative and spectator players and no-op breaks earn
 * nothing. They also check that a breaking tool keeps its last use and that levels raise
 * durability and break speed.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.ItemFishedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerDestroyItemEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

class LevelingTest {
    /**
     * Holds the original stacks of destroyed items, collected by the listener below, so a test can
     * read data from a tool that is gone from the player's hand.
     */
    private static final List<ItemStack> DESTROYED = new ArrayList<>();

    static {
        StandInGame.server();
        // LOWEST priority runs this listener after any listener of higher priority, so the
        // recorded stack reflects their changes.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, PlayerDestroyItemEvent.class, event -> DESTROYED.add(event.getOriginal()));
    }

    /** Breaks a stone beside the player with the held tool, as the game does, then lets a tick pass. */
    private static void breakStone(ServerPlayer player) {
        // The stone goes one block east of the player at y 0, z 0, and flag 3 updates neighbours
        // and clients as the game would.
        BlockPos pos = new BlockPos((int) player.getX() + 1, 0, 0);
        player.serverLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        player.gameMode.destroyBlock(pos);
        StandInGame.tick();
    }

    /** A fresh player holding the item; the action runs once, then two ticks pass. */
    private static long progressAfter(Item held, Consumer<ServerPlayer> action) {
        ServerPlayer player = StandInGame.player(held, false);
        // One tick passes before the action and two after it, and only then is the progress read.
        StandInGame.tick();
        action.accept(player);
        StandInGame.tick();
        StandInGame.tick();
        return ToolLevelingLogic.getProgress(player.getMainHandItem()) + ToolLevelingLogic.getProgress(player.getOffhandItem());
    }

    @Test
    void tenBlockBreaksLevelAPickaxeWithFeedback() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        for (int block = 0; block < 10; block++) {
            breakStone(player);
        }

        ItemStack pickaxe = player.getMainHandItem();
        // Ten stone breaks reach level 1 and leave progress at 0, which matches a level-0
        // requirement of 10, and each block costs one point of damage. Max damage 1639 fits 1561
        // raised by 5%, rounded down.
        assertEquals(1, ToolLevelingLogic.getLevel(pickaxe));
        assertEquals(0L, ToolLevelingLogic.getProgress(pickaxe));
        assertEquals(10, pickaxe.getDamageValue());
        assertEquals(1639, pickaxe.getMaxDamage());
        List<Packet<?>> sent = player.connection.getSentPackets();
        // Level-up feedback must arrive as a title, a subtitle, an action-bar chat line, the
        // level-up sound and end-rod particles at the player's x.
        assertTrue(sent.stream().anyMatch(packet ->
                packet instanceof ClientboundSetTitleTextPacket title && title.text().getString().equals("Level 1")));
        assertTrue(sent.stream().anyMatch(packet -> packet instanceof ClientboundSetSubtitleTextPacket subtitle
                && subtitle.text().getString().equals("Diamond Pickaxe leveled up")));
        assertTrue(sent.stream().anyMatch(packet -> packet instanceof ClientboundSystemChatPacket chat && chat.overlay()
                && chat.content().getString().equals("Diamond Pickaxe reached level 1")));
        assertTrue(sent.stream().anyMatch(packet -> packet instanceof ClientboundSoundPacket sound && sound.sound() == SoundEvents.PLAYER_LEVELUP));
        assertTrue(player.serverLevel().getSentParticles().stream().anyMatch(particles ->
                particles.type() == ParticleTypes.END_ROD && particles.x() == player.getX()));
    }

    @Test
    void breaksThatChangeNothingAndCreativeOrSpectatorPlayersEarnNothing() {
        assertEquals(0L, progressAfter(Items.DIAMOND_PICKAXE, player -> {
            BlockPos pos = new BlockPos((int) player.getX() + 1, 0, 0);
            player.serverLevel().setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
            // Posting the break event without removing the block must earn nothing, so progress
            // does not come from the event alone.
            NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(player.serverLevel(), pos, Blocks.STONE.defaultBlockState(), player));
        }));
        for (GameType mode : List.of(GameType.CREATIVE, GameType.SPECTATOR)) {
            ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
            player.setGameMode(mode);
            breakStone(player);
            breakStone(player);
            // Null data means no leveling data was ever stored on the tool, which is stronger than
            // zero progress.
            assertNull(ToolLevelingLogic.getData(player.getMainHandItem()), mode.toString());
        }
    }

    @Test
    void eachKindOfUseCountsOnce() {
        assertEquals(1L, progressAfter(Items.DIAMOND_SWORD, player -> {
            Zombie zombie = new Zombie(player.serverLevel());
            // The attack is followed by real damage and durability loss as in the game, and
            // together they still count as one use.
            if (!NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, zombie)).isCanceled()) {
                zombie.hurt(new DamageSource(player, player), 6.0F);
                player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            }
        }), "melee hit");
        assertEquals(1L, progressAfter(Items.BOW, player ->
                NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, player.getMainHandItem(), player.level(), 20, true))), "bow shot");
        // A charge of 1 is too weak to count while 20 counts, and the crossbow counts at charge 0.
        assertEquals(0L, progressAfter(Items.BOW, player ->
                NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, player.getMainHandItem(), player.level(), 1, true))), "weak bow shot");
        assertEquals(1L, progressAfter(Items.CROSSBOW, player ->
                NeoForge.EVENT_BUS.post(new ArrowLooseEvent(player, player.getMainHandItem(), player.level(), 0, true))), "crossbow shot");
        assertEquals(1L, progressAfter(Items.TRIDENT, player ->
                NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(player, player.getMainHandItem(), 72000 - 10))), "trident");
        assertEquals(0L, progressAfter(Items.TRIDENT, player ->
                NeoForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Stop(player, player.getMainHandItem(), 72000 - 9))), "short throw");
        assertEquals(1L, progressAfter(Items.FISHING_ROD, player ->
                NeoForge.EVENT_BUS.post(new ItemFishedEvent(player, List.of(new ItemStack(Items.COD)), 1))), "fish");
        assertEquals(1L, progressAfter(Items.DIRT, player -> {
            // The shield is raised in the off hand while dirt fills the main hand, so the counted
            // progress comes from the off hand.
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
            player.startUsingItem(InteractionHand.OFF_HAND);
            NeoForge.EVENT_BUS.post(new LivingShieldBlockEvent(player, new DamageSource(null, null), 4.0F, true));
        }), "shield block");
        assertEquals(1L, progressAfter(Items.DIAMOND_HOE, player -> {
            ServerLevel level = player.serverLevel();
            BlockPos pos = new BlockPos((int) player.getX() + 1, 0, 0);
            level.setBlock(pos, Blocks.GRASS_BLOCK.defaultBlockState(), 3);
            // The event is posted first with true and then with false. Only after the second may
            // the block turn to farmland and the hoe lose durability, and all of this counts as
            // one use.
            NeoForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(level, pos, level.getBlockState(pos), player,
                    player.getMainHandItem(), true));
            if (!NeoForge.EVENT_BUS.post(new BlockEvent.BlockToolModificationEvent(level, pos, level.getBlockState(pos), player,
                    player.getMainHandItem(), false)).isCanceled()) {
                level.setBlock(pos, Blocks.FARMLAND.defaultBlockState(), 3);
                player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
            }
        }), "tilling");
    }

    @Test
    void durabilityLostWithoutAnyUseCountsOnceAndABreakingToolCountsItsLastUse() {
        // Durability loss with no use event before it still counts as one use.
        assertEquals(1L, progressAfter(Items.SHEARS, player -> player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND)));

        ServerPlayer player = StandInGame.player(Items.SHEARS, false);
        // The shears are left one point from breaking, so the next hurt destroys them.
        player.getMainHandItem().setDamageValue(player.getMainHandItem().getMaxDamage() - 1);
        StandInGame.tick();
        player.getMainHandItem().hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        assertTrue(player.getMainHandItem().isEmpty());
        // The destroyed stack, recorded by the listener, still carries the progress from its last
        // use.
        assertEquals(1L, ToolLevelingLogic.getProgress(DESTROYED.getLast()));
    }

    @Test
    void levelledStatsRaiseDurabilityAndBreakSpeed() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        ItemStack pickaxe = player.getMainHandItem();
        pickaxe.setDamageValue(100);
        // Damage is set before leveling to show that the level change raises max damage without
        // touching damage.
        ToolLevelingLogic.setLevel(pickaxe, 4);
        ToolLevelingLogic.addModifier(pickaxe, ToolModifier.HASTE);

        // 1873 fits 1561 raised by 20% at level 4.
        assertEquals(1873, pickaxe.getMaxDamage());
        assertEquals(100, pickaxe.getDamageValue());
        // The diamond pickaxe's speed of 8.0 on stone and 1.0 on dirt are both scaled by 1.2, so
        // the bonus also applies where the pickaxe is not the right tool.
        assertEquals(8.0F * 1.2F, player.getDigSpeed(Blocks.STONE.defaultBlockState(), BlockPos.ZERO), 1.0E-4F);
        assertEquals(1.2F, player.getDigSpeed(Blocks.DIRT.defaultBlockState(), BlockPos.ZERO), 1.0E-4F);
    }
}

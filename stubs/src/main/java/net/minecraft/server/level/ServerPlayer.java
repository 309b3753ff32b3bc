// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server.level;

import java.util.*;

import net.minecraft.commands.*;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.*;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class ServerPlayer extends Player implements CommandSource {
	public final MinecraftServer server;
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	public ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
	private final String name;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
		super(level);
		this.server = server;
		this.name = name;
	}

	public String getScoreboardName() {
		return name;
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	@Override
	public boolean isCreative() {
		return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
	}

	@Override
	public boolean isSpectator() {
		return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
	}

	public boolean setGameMode(GameType gameType) {
		return gameMode.changeGameModeForPlayer(gameType);
	}

	public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
		connection.send(new ClientboundSoundPacket(sound, source, getX(), getY(), getZ(), volume, pitch));
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		connection.send(new ClientboundSystemChatPacket(message, actionBar));
	}

	@Override
	public void sendSystemMessage(Component message) {
		displayClientMessage(message, false);
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, this, server.getProfilePermissions(this));
	}

	@Override
	public OptionalInt openMenu(MenuProvider provider) {
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null) {
			return OptionalInt.empty();
		}
		// Replaces any open menu without closing it, unlike the game, which closes the old one
		// first.
		containerMenu = menu;
		connection.send(new ClientboundOpenScreenPacket(menu.containerId, menu.getType(), provider.getDisplayName()));
		menu.setSynchronizer(changed -> connection.send(new ClientboundContainerSetContentPacket(changed.containerId,
				changed.slots.stream().map(Slot::getItem).map(ItemStack::copy).toList())));
		menu.broadcastChanges();
		return OptionalInt.of(containerCounter);
	}

	/**
	 * Always moves the whole inventory into drops, ignoring keepInventory, unlike the game.
	 */
	public void die(DamageSource source) {
		setHealth(0.0F);
		Collection<ItemEntity> drops = new ArrayList<>();
		for (int slot = 0; slot < getInventory().getContainerSize(); slot++) {
			ItemStack stack = getInventory().removeItemNoUpdate(slot);
			if (!stack.isEmpty()) {
				drops.add(new ItemEntity(level(), getX(), getEyeY() - 0.3D, getZ(), stack));
			}
		}
		LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, false));
		if (!event.isCanceled()) {
			event.getDrops().forEach(level()::addFreshEntity);
		}
	}

	public List<Component> chatMessages() {
		return connection.getSentPackets().stream().filter(ClientboundSystemChatPacket.class::isInstance)
				.map(ClientboundSystemChatPacket.class::cast).filter(packet -> !packet.overlay())
				.map(ClientboundSystemChatPacket::content).toList();
	}
}

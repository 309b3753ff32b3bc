// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server.network;

import java.util.*;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	private final ServerPlayer player;
	private final List<Packet<?>> sent = new ArrayList<>();
	private Consumer<Packet<?>> client;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	/**
	 * Minecraft writes the packet to the connection; this stub only records it and passes it to
	 * the optional client consumer.
	 */
	public void send(Packet<?> packet) {
		sent.add(packet);
		if (client != null) {
			client.accept(packet);
		}
	}

	public List<Packet<?>> getSentPackets() {
		return sent;
	}

	public void setClient(@Nullable Consumer<Packet<?>> client) {
		this.client = client;
	}

	public void handleContainerButtonClick(ServerboundContainerButtonClickPacket packet) {
		if (!player.isSpectator() && player.containerMenu != null && player.containerMenu.containerId == packet.containerId()
				&& player.containerMenu.clickMenuButton(player, packet.buttonId())) {
			player.containerMenu.broadcastChanges();
		}
	}
}

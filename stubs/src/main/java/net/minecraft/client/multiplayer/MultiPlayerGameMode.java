// Host stand-in (Minecraft 1.21.1).
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ServerboundContainerButtonClickPacket;
import net.minecraft.server.level.ServerPlayer;

public class MultiPlayerGameMode {
	private final ServerPlayer serverPlayer;

	public MultiPlayerGameMode(ServerPlayer serverPlayer) {
		this.serverPlayer = serverPlayer;
	}

	/**
	 * Calls the server handler directly instead of sending a packet.
	 */
	public void handleInventoryButtonClick(int containerId, int buttonId) {
		serverPlayer.connection.handleContainerButtonClick(new ServerboundContainerButtonClickPacket(containerId, buttonId));
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server.players;

import java.util.*;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final Set<UUID> ops = new HashSet<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public void placeNewPlayer(ServerPlayer player) {
		player.serverLevel().players().add(player);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
	}

	public void remove(ServerPlayer player) {
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
		player.serverLevel().players().remove(player);
	}

	public ServerPlayer respawn(ServerPlayer player, boolean keepInventory) {
		// Minecraft moves the player to their respawn point; this stub keeps the old level, leaves
		// the new player at the origin and copies only game mode and, when asked, the inventory.
		ServerPlayer respawned = new ServerPlayer(server, player.serverLevel(), player.getScoreboardName());
		respawned.setUUID(player.getUUID());
		respawned.connection = player.connection;
		respawned.setGameMode(player.gameMode.getGameModeForPlayer());
		if (keepInventory) {
			for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
				respawned.getInventory().setItem(slot, player.getInventory().getItem(slot).copy());
			}
		}
		List<ServerPlayer> levelPlayers = player.serverLevel().players();
		levelPlayers.set(levelPlayers.indexOf(player), respawned);
		NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(respawned, player, !keepInventory));
		return respawned;
	}

	public void op(ServerPlayer player) {
		ops.add(player.getUUID());
	}

	public boolean isOp(UUID playerId) {
		return ops.contains(playerId);
	}
}

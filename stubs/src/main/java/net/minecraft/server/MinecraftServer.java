// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server;

import java.util.function.BooleanSupplier;

import net.minecraft.commands.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.*;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer implements CommandSource {
	public static final int OPERATOR_PERMISSION_LEVEL = 4;
	private final ServerLevel overworld = new ServerLevel();
	private final PlayerList playerList = new PlayerList(this);
	private final Commands commands = new Commands();

	public ServerLevel overworld() {
		return overworld;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		return commands;
	}

	public int getProfilePermissions(ServerPlayer player) {
		// Every operator gets level 4 here; the game uses the level stored for that operator.
		return playerList.isOp(player.getUUID()) ? OPERATOR_PERMISSION_LEVEL : 0;
	}

	public void tickServer(BooleanSupplier hasTimeLeft) {
		overworld.tick(hasTimeLeft);
	}

	@Override
	public void sendSystemMessage(Component message) {
		System.out.println(message.getString());
	}
}

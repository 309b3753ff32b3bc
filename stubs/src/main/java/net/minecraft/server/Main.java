// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/** Runs each line of standard input as an operator's command, who holds the item named by the argument. */
public final class Main {
	/**
	 * Unlike the game's entry point, this starts no server loop: it loads mods, makes one operator
	 * holding the item, and prints the chat each command line sends.
	 */
	public static void main(String[] args) throws Exception {
		ModLoader.load(Path.of("."), Dist.DEDICATED_SERVER);
		Item held = BuiltInRegistries.ITEM.get(ResourceLocation.parse(args.length > 0 ? args[0] : "minecraft:diamond_pickaxe"));
		if (held == null) {
			System.err.println("Unknown item: " + args[0]);
			System.exit(2);
		}
		MinecraftServer server = new MinecraftServer();
		ServerPlayer player = new ServerPlayer(server, server.overworld(), "Player");
		player.getInventory().items.set(0, new ItemStack(held));
		server.getPlayerList().op(player);
		server.getPlayerList().placeNewPlayer(player);
		System.out.println("Player holds " + held + "; type commands such as: tl info");
		BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = input.readLine()) != null) {
			if (line.isBlank()) {
				continue;
			}
			List<Packet<?>> sent = player.connection.getSentPackets();
			int before = sent.size();
			server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
			for (Packet<?> packet : List.copyOf(sent.subList(before, sent.size()))) {
				if (packet instanceof ClientboundSystemChatPacket chat) {
					System.out.println(chat.content().getString());
				}
			}
		}
	}
}

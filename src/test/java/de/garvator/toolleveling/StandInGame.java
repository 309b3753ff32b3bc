/*
 * Provides the one game all tests share: server() loads the mod and builds the server on first
 * use. The other helpers create players, run commands, open blocks and tick through that server.
 * Every player() call moves the next player 16 blocks along x, and placeAndUse works on the block
 * just beside the player.
 */
package de.garvator.toolleveling;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The game the tests play in: the mod loaded once by the stand-in loader (on the client side, as
 * in single player, so client subscribers are live too) and one server with its level.
 */
final class StandInGame {
    static final Path GAME_DIRECTORY = Path.of("target", "test-game");
    private static MinecraftServer server;
    private static int nextX;

    private StandInGame() {
    }

    static synchronized MinecraftServer server() {
        // Synchronized, so the mod is loaded once, as a client, before the server exists,
        // whichever test calls first.
        if (server == null) {
            ModLoader.load(GAME_DIRECTORY, Dist.CLIENT);
            server = new MinecraftServer();
        }
        return server;
    }

    /** A new survival player, logged in, holding a fresh stack of the item in the main hand. */
    static ServerPlayer player(ItemLike held, boolean operator) {
        MinecraftServer game = server();
        ServerPlayer player = new ServerPlayer(game, game.overworld(), "Tester");
        // Each player stands in its own spot of the shared level.
        nextX += 16;
        player.setPos(nextX, 0.0D, 0.0D);
        player.getInventory().items.set(0, new ItemStack(held));
        if (operator) {
            game.getPlayerList().op(player);
        }
        // The player joins the player list only after its position, item and operator status are
        // set.
        game.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** Runs the command line as the player and returns the last chat line it was sent. */
    static String run(ServerPlayer player, String command) {
        server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
        var messages = player.chatMessages();
        return messages.isEmpty() ? "" : messages.getLast().getString();
    }

    /** Places the block next to the player and right-clicks it, as the game does. */
    static BlockPos placeAndUse(ServerPlayer player, Block block) {
        BlockPos pos = new BlockPos((int) player.getX() + 1, 0, 0);
        // Flag 3 updates neighbours and sends the change to clients.
        player.serverLevel().setBlock(pos, block.defaultBlockState(), 3);
        player.serverLevel().getBlockState(pos).useWithoutItem(player.serverLevel(), player,
                new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false));
        return pos;
    }

    static void tick() {
        // The always-true supplier reports time to spare, so the tick is never cut short.
        server().tickServer(() -> true);
    }
}

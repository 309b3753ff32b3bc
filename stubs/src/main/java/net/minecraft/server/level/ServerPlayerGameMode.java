// Host stand-in (Minecraft 1.21.1).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
	private final ServerPlayer player;
	private GameType gameType = GameType.SURVIVAL;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
	}

	public GameType getGameModeForPlayer() {
		return gameType;
	}

	public boolean changeGameModeForPlayer(GameType gameType) {
		boolean changed = this.gameType != gameType;
		this.gameType = gameType;
		return changed;
	}

	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.serverLevel();
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || gameType == GameType.SPECTATOR) {
			return false;
		}
		BlockEvent.BreakEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player));
		if (event.isCanceled()) {
			return false;
		}
		BlockEntity blockEntity = level.getBlockEntity(pos);
		ItemStack tool = player.getMainHandItem();
		ItemStack toolBefore = tool.copy();
		boolean canHarvest = state.canHarvestBlock(level, pos, player);
		boolean removed = level.removeBlock(pos, false);
		if (gameType == GameType.CREATIVE) {
			return removed;
		}
		// Every non-creative break wears the main-hand item by exactly one here, whereas Minecraft
		// lets the held item's own mineBlock decide the wear.
		tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
		if (removed && canHarvest) {
			Block.dropResources(state, level, pos, blockEntity, player, toolBefore);
		}
		return removed;
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.phys.BlockHitResult;

/** The stand-in's blocks have one state each. */
public final class BlockState {
	private final Block block;

	public BlockState(Block block) {
		this.block = block;
	}

	public Block getBlock() {
		return block;
	}

	public boolean is(Block other) {
		return block == other;
	}

	public boolean is(TagKey<Block> tag) {
		return block.is(tag);
	}

	public boolean isAir() {
		return block.isAir();
	}

	public boolean hasBlockEntity() {
		return block instanceof EntityBlock;
	}

	public boolean requiresCorrectToolForDrops() {
		return block.requiresCorrectToolForDrops();
	}

	/**
	 * Level and pos are ignored and no NeoForge harvest-check event is fired, so only the player's
	 * tool decides.
	 */
	public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) {
		return player.hasCorrectToolForDrops(this);
	}

	public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
		return block.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
	}

	public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
		block.onRemove(this, level, pos, newState, movedByPiston);
	}

	@Override
	public String toString() {
		return block.toString();
	}
}

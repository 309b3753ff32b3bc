/*
 * Gives both station blocks their shared behaviour, while each subclass only picks its block
 * entity. The open path and the drop path both look up the block entity at the position. Each acts
 * only if that entity is a StationBlockEntity, so a missing or different block entity does
 * nothing.
 */
package de.garvator.toolleveling;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Shared behaviour of the Repair Table and the Modification Station: drawn as a model, a
 * right-click on the server opens the block entity's menu, and the items inside drop when the
 * block is removed.
 */
abstract class StationBlock extends BaseEntityBlock {
    protected StationBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // The menu is opened on the server only, and the game then opens the matching screen on
        // the client.
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof StationBlockEntity station) {
            player.openMenu(station);
        }
        // Both sides report success, so the click is consumed and the hand swings on the client.
        return InteractionResult.sidedSuccess(level.isClientSide());
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only a real removal drops the items; replacing the block with itself keeps them inside.
        if (!state.is(newState.getBlock()) && level.getBlockEntity(pos) instanceof StationBlockEntity station) {
            Containers.dropContents(level, pos, station.getContainer());
        }
        // super runs after the drop, while the block entity can still be looked up.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }
}

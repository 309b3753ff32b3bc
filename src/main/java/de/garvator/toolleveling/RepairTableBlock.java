/*
 * Defines the Repair Table as a StationBlock, which handles opening, rendering and drops. This
 * class adds a codec that rebuilds the block from its properties and creates a
 * RepairTableBlockEntity for each placed block.
 */
package de.garvator.toolleveling;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Repair Table block. It keeps its two slots in a {@link RepairTableBlockEntity}.
 */
public final class RepairTableBlock extends StationBlock {
    public static final MapCodec<RepairTableBlock> CODEC = simpleCodec(RepairTableBlock::new);

    public RepairTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new RepairTableBlockEntity(pos, state);
    }
}

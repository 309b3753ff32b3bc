/*
 * Defines the Modification Station as a StationBlock. Opening the menu, drawing the model and
 * dropping items on removal all come from StationBlock. This class adds a codec that rebuilds the
 * block from its properties alone, and creates a ModificationStationBlockEntity for each placed
 * block.
 */
package de.garvator.toolleveling;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The Modification Station block. It keeps its two slots in a {@link ModificationStationBlockEntity}.
 */
public final class ModificationStationBlock extends StationBlock {
    public static final MapCodec<ModificationStationBlock> CODEC = simpleCodec(ModificationStationBlock::new);

    public ModificationStationBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ModificationStationBlockEntity(pos, state);
    }
}

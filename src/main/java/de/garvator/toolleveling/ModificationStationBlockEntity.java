/*
 * Binds the shared two-slot StationBlockEntity to the Modification Station's block entity type and
 * to ModificationStationMenu's four-argument constructor, which createMenu calls.
 */
package de.garvator.toolleveling;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The two slots of a placed Modification Station, opened as a {@link ModificationStationMenu}.
 */
public final class ModificationStationBlockEntity extends StationBlockEntity {
    public ModificationStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.MODIFICATION_STATION_BLOCK_ENTITY.get(), pos, state, ModificationStationMenu::new);
    }
}

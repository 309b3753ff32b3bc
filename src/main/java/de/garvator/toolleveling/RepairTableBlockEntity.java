/*
 * Binds StationBlockEntity to the Repair Table's block entity type and to RepairTableMenu's
 * four-argument constructor, used when a player opens the table.
 */
package de.garvator.toolleveling;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The two slots of a placed Repair Table, opened as a {@link RepairTableMenu}.
 */
public final class RepairTableBlockEntity extends StationBlockEntity {
    public RepairTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModContent.REPAIR_TABLE_BLOCK_ENTITY.get(), pos, state, RepairTableMenu::new);
    }
}

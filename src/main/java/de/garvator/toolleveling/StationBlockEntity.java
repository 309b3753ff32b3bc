/*
 * Owns the two item slots of a station and is the MenuProvider the block opens. Every menu built
 * by createMenu works directly on this entity's container, so slot changes in the menu land here
 * and are saved with the block. The subclass only supplies the block entity type and the menu
 * constructor through MenuFactory.
 */
package de.garvator.toolleveling;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the two slots of a station block, saves them with the block, and builds the server menu
 * over them. The menu's title is the block's name.
 */
abstract class StationBlockEntity extends BlockEntity implements MenuProvider {
    private static final int SLOT_COUNT = 2;

    private final MenuFactory menuFactory;
    /**
     * Any change to the slots also marks the block entity changed, so the level saves the new
     * contents.
     */
    private final SimpleContainer container = new SimpleContainer(SLOT_COUNT) {
        @Override
        public void setChanged() {
            super.setChanged();
            StationBlockEntity.this.setChanged();
        }
    };

    protected StationBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, MenuFactory menuFactory) {
        super(type, pos, state);
        this.menuFactory = menuFactory;
    }

    public Container getContainer() {
        return container;
    }

    @Override
    public Component getDisplayName() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public AbstractContainerMenu createMenu(int containerId, Inventory inventory, Player player) {
        // access is bound to this level and position, so the menu's stillValid can check the
        // player's distance to the block.
        return menuFactory.create(containerId, inventory, container, ContainerLevelAccess.create(level, worldPosition));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, container.getItems(), registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // Clearing first matters because the saved data lists only non-empty slots. Without it, a
        // slot that was empty when saved would keep whatever stack it held before loading.
        container.getItems().clear();
        ContainerHelper.loadAllItems(tag, container.getItems(), registries);
    }

    @FunctionalInterface
    interface MenuFactory {
        AbstractContainerMenu create(int containerId, Inventory inventory, Container container, ContainerLevelAccess access);
    }
}

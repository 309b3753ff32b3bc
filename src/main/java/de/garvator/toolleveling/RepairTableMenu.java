/*
 * Runs the Repair Table's two-slot menu on both sides. The server instance wraps the block
 * entity's container, and the client instance wraps a blank one that the game keeps in sync. The
 * tool slot takes one damageable item and the material slot anything else. Pressing the Repair
 * button reaches clickMenuButton on the server, which spends material one item at a time while
 * canRepair holds. The screen also calls canRepair each tick to enable the button, so both sides
 * judge a repair by the same rule.
 */
package de.garvator.toolleveling;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Slot layout: 0 is the damaged tool, 1 is its repair material, 2–28 are the player inventory and
 * 29–37 are the hotbar, at the same places as in the Modification Station. All range ends below are
 * exclusive.
 */
public final class RepairTableMenu extends AbstractContainerMenu {
    /**
     * RepairTableScreen sends this id through handleInventoryButtonClick, and clickMenuButton
     * ignores every other id.
     */
    public static final int REPAIR_BUTTON_ID = 0;

    private static final int TOOL_SLOT = 0;
    private static final int MATERIAL_SLOT = 1;
    private static final int TABLE_SLOT_COUNT = 2;
    private static final int PLAYER_INVENTORY_START = TABLE_SLOT_COUNT;
    /**
     * The 27 inventory slots follow the two table slots, so the inventory spans 2 to 29 and the
     * hotbar 29 to 38.
     */
    private static final int PLAYER_INVENTORY_END = PLAYER_INVENTORY_START + 9 * 3;
    private static final int HOTBAR_START = PLAYER_INVENTORY_END;
    private static final int HOTBAR_END = HOTBAR_START + 9;

    private final Container container;
    private final ContainerLevelAccess access;

    public RepairTableMenu(int containerId, Inventory inventory) {
        // Client-side copy with a blank container and no level access.
        this(containerId, inventory, new SimpleContainer(TABLE_SLOT_COUNT), ContainerLevelAccess.NULL);
    }

    public RepairTableMenu(int containerId, Inventory inventory, Container container, ContainerLevelAccess access) {
        super(ModContent.REPAIR_TABLE_MENU.get(), containerId);
        // Fails at once if the given container has fewer than two slots.
        checkContainerSize(container, TABLE_SLOT_COUNT);
        this.container = container;
        this.access = access;

        // The tool slot takes only damageable items and holds one at a time, so each repair acts
        // on a single tool.
        addSlot(new Slot(container, TOOL_SLOT, 44, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.isDamageableItem();
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });
        // Refusing damageable items keeps a second tool out of the material slot.
        addSlot(new Slot(container, MATERIAL_SLOT, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !stack.isDamageableItem();
            }
        });
        // Must come after the two table slots so that the player slots start at index 2.
        ModificationStationMenu.addPlayerInventory(this::addSlot, inventory);
    }

    /**
     * True when the tool is damaged and the material is the tool's own repair item.
     */
    public static boolean canRepair(ItemStack tool, ItemStack material) {
        // All four tests must pass, and an empty material or an undamaged tool returns false
        // before isValidRepairItem is asked.
        return ToolLevelingLogic.isLevelable(tool)
                && tool.isDamaged()
                && !material.isEmpty()
                && tool.getItem().isValidRepairItem(tool, material);
    }

    @Override
    public boolean clickMenuButton(Player player, int buttonId) {
        // The button acts only on the server, and only while the player can still reach the table.
        if (buttonId != REPAIR_BUTTON_ID || player.level().isClientSide() || !stillValid(player)) {
            return false;
        }

        ItemStack tool = container.getItem(TOOL_SLOT);
        ItemStack material = container.getItem(MATERIAL_SLOT);
        if (!canRepair(tool, material)) {
            return false;
        }
        // One material at a time, so only the materials that were needed are spent.
        while (canRepair(tool, material) && ToolLevelingLogic.repair(tool, 1) > 0) {
            material.shrink(1);
        }
        // setChanged marks the block entity dirty through the container's override, then
        // broadcastChanges sends the new slot contents to the client.
        container.setChanged();
        broadcastChanges();
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // An index outside the menu's slots moves nothing.
        if (slotIndex < 0 || slotIndex >= slots.size()) {
            return ItemStack.EMPTY;
        }
        Slot sourceSlot = slots.get(slotIndex);
        if (!sourceSlot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack sourceStack = sourceSlot.getItem();
        // The copy is returned to show what was moved, whereas EMPTY tells the repeated
        // shift-click to stop.
        ItemStack originalStack = sourceStack.copy();
        ItemStack tool = slots.get(TOOL_SLOT).getItem();
        // Table slots empty into the inventory, hotbar end first. The tool's repair material goes to
        // slot 1, a damageable item to an empty tool slot, and anything else moves between the
        // inventory and the hotbar.
        if (slotIndex < TABLE_SLOT_COUNT) {
            if (!moveItemStackTo(sourceStack, PLAYER_INVENTORY_START, HOTBAR_END, true)) {
                return ItemStack.EMPTY;
            }
        } else if (!tool.isEmpty() && tool.getItem().isValidRepairItem(tool, sourceStack)) {
            if (!moveItemStackTo(sourceStack, MATERIAL_SLOT, PLAYER_INVENTORY_START, false)) {
                return ItemStack.EMPTY;
            }
        } else if (sourceStack.isDamageableItem() && tool.isEmpty()) {
            if (!moveItemStackTo(sourceStack, TOOL_SLOT, MATERIAL_SLOT, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex < PLAYER_INVENTORY_END) {
            if (!moveItemStackTo(sourceStack, HOTBAR_START, HOTBAR_END, false)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(sourceStack, PLAYER_INVENTORY_START, PLAYER_INVENTORY_END, false)) {
            return ItemStack.EMPTY;
        }

        if (sourceStack.isEmpty()) {
            sourceSlot.setByPlayer(ItemStack.EMPTY);
        } else {
            sourceSlot.setChanged();
        }
        // Nothing moved, so EMPTY ends the repeated shift-click.
        if (sourceStack.getCount() == originalStack.getCount()) {
            return ItemStack.EMPTY;
        }
        // onTake runs the slot's take hooks for the moved stack.
        sourceSlot.onTake(player, sourceStack);
        return originalStack;
    }

    @Override
    public boolean stillValid(Player player) {
        // Checks the player's distance to the table through access. The client copy built with
        // ContainerLevelAccess.NULL always passes.
        return stillValid(access, player, ModContent.REPAIR_TABLE.get());
    }
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.inventory;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
	public final NonNullList<Slot> slots = NonNullList.create();
	public final int containerId;
	private final MenuType<?> menuType;
	private Consumer<AbstractContainerMenu> synchronizer;

	protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	public MenuType<?> getType() {
		if (menuType == null) {
			throw new UnsupportedOperationException("Unable to construct this menu by type");
		}
		return menuType;
	}

	protected static void checkContainerSize(Container container, int minimumSize) {
		if (container.getContainerSize() < minimumSize) {
			throw new IllegalArgumentException("Container size " + container.getContainerSize() + " is smaller than expected " + minimumSize);
		}
	}

	protected Slot addSlot(Slot slot) {
		slot.index = slots.size();
		slots.add(slot);
		return slot;
	}

	public Slot getSlot(int index) {
		return slots.get(index);
	}

	public boolean clickMenuButton(Player player, int buttonId) {
		return false;
	}

	public abstract ItemStack quickMoveStack(Player player, int index);

	public abstract boolean stillValid(Player player);

	protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
		return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && player.canInteractWithBlock(pos, 4.0D), true);
	}

	/** Stand-in only: the link to the client. */
	public void setSynchronizer(@Nullable Consumer<AbstractContainerMenu> synchronizer) {
		this.synchronizer = synchronizer;
	}

	/**
	 * Minecraft sends only the slots and data changed since the last call; this stub hands the
	 * whole menu to the synchronizer every time.
	 */
	public void broadcastChanges() {
		if (synchronizer != null) {
			synchronizer.accept(this);
		}
	}

	/**
	 * Minecraft also stores stateId and the carried stack; this stub ignores both and only fills
	 * slots.
	 */
	public void initializeContents(int stateId, List<ItemStack> items, ItemStack carried) {
		for (int index = 0; index < items.size() && index < slots.size(); index++) {
			slots.get(index).set(items.get(index));
		}
	}

	protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		if (stack.isStackable()) {
			for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
				Slot slot = slots.get(reverse ? end - 1 - step : start + step);
				ItemStack target = slot.getItem();
				if (!target.isEmpty() && ItemStack.isSameItemSameComponents(stack, target)) {
					int room = slot.getMaxStackSize(target) - target.getCount();
					int amount = Math.min(room, stack.getCount());
					if (amount > 0) {
						stack.shrink(amount);
						target.grow(amount);
						slot.setChanged();
						moved = true;
					}
				}
			}
		}
		for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
			Slot slot = slots.get(reverse ? end - 1 - step : start + step);
			if (!slot.hasItem() && slot.mayPlace(stack)) {
				slot.setByPlayer(stack.split(Math.min(stack.getCount(), slot.getMaxStackSize(stack))));
				slot.setChanged();
				moved = true;
				break;
			}
		}
		return moved;
	}
}

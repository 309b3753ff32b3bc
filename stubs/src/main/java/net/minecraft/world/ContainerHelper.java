// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world;

import net.minecraft.core.*;
import net.minecraft.nbt.*;
import net.minecraft.world.item.ItemStack;

public final class ContainerHelper {
	public static CompoundTag saveAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
		ListTag list = new ListTag();
		for (int slot = 0; slot < items.size(); slot++) {
			ItemStack stack = items.get(slot);
			if (!stack.isEmpty()) {
				CompoundTag entry = (CompoundTag) stack.save(registries);
				entry.putByte("Slot", (byte) slot);
				list.add(entry);
			}
		}
		tag.put("Items", list);
		return tag;
	}

	public static void loadAllItems(CompoundTag tag, NonNullList<ItemStack> items, HolderLookup.Provider registries) {
		ListTag list = tag.getList("Items", Tag.TAG_COMPOUND);
		for (int index = 0; index < list.size(); index++) {
			CompoundTag entry = list.getCompound(index);
			int slot = entry.getByte("Slot") & 255;
			if (slot < items.size()) {
				items.set(slot, ItemStack.parse(registries, entry).orElse(ItemStack.EMPTY));
			}
		}
	}
}

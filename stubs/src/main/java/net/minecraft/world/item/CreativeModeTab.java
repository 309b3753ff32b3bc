// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

import java.util.*;

import net.minecraft.resources.ResourceKey;

public final class CreativeModeTab {
	private final ResourceKey<CreativeModeTab> key;
	private final List<ItemStack> displayItems = new ArrayList<>();

	public CreativeModeTab(ResourceKey<CreativeModeTab> key) {
		this.key = key;
	}

	public ResourceKey<CreativeModeTab> key() {
		return key;
	}

	/**
	 * The list starts empty and holds only what callers add to it, whereas Minecraft fills a tab's
	 * display items itself when it builds the tab contents.
	 */
	public List<ItemStack> getDisplayItems() {
		return displayItems;
	}
}

// Host stand-in (NeoForge 21.1).
package net.neoforged.neoforge.event;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.*;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
	private final CreativeModeTab tab;

	public BuildCreativeModeTabContentsEvent(CreativeModeTab tab) {
		this.tab = tab;
	}

	public ResourceKey<CreativeModeTab> getTabKey() {
		return tab.key();
	}

	/**
	 * A stack of any count is added; NeoForge's event throws unless the count is 1.
	 */
	public void accept(ItemStack stack) {
		tab.getDisplayItems().add(stack);
	}

	public void accept(ItemLike item) {
		accept(new ItemStack(item));
	}
}

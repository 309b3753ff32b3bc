// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> FUNCTIONAL_BLOCKS = key("functional_blocks");
	public static final ResourceKey<CreativeModeTab> COMBAT = key("combat");
	/**
	 * Only these two tabs exist in this stub, while Minecraft defines many more.
	 */
	public static final List<CreativeModeTab> TABS = List.of(new CreativeModeTab(FUNCTIONAL_BLOCKS), new CreativeModeTab(COMBAT));

	public static CreativeModeTab tab(ResourceKey<CreativeModeTab> key) {
		return TABS.stream().filter(tab -> tab.key() == key).findFirst().orElseThrow();
	}

	private static ResourceKey<CreativeModeTab> key(String name) {
		return ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.withDefaultNamespace(name));
	}
}

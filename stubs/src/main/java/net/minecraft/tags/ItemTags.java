// Host stand-in (Minecraft 1.21.1).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
	public static final TagKey<Item> PICKAXES = bind("pickaxes");
	public static final TagKey<Item> AXES = bind("axes");
	public static final TagKey<Item> SHOVELS = bind("shovels");
	public static final TagKey<Item> HOES = bind("hoes");
	public static final TagKey<Item> SWORDS = bind("swords");

	private static TagKey<Item> bind(String name) {
		return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
	}
}

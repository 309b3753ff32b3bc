// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item.crafting;

import java.util.*;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;

public class RecipeManager {
	/**
	 * Only these four smelting recipes exist, and every other recipe type finds nothing, whereas
	 * Minecraft loads its recipes from data packs.
	 */
	private final List<RecipeHolder<SmeltingRecipe>> smelting = List.of(
			smelting(Items.RAW_IRON, Items.IRON_INGOT),
			smelting(Items.IRON_ORE, Items.IRON_INGOT),
			smelting(Items.DIAMOND_ORE, Items.DIAMOND),
			smelting(Items.COBBLESTONE, Items.STONE));

	private static RecipeHolder<SmeltingRecipe> smelting(Item ingredient, Item result) {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(result);
		return new RecipeHolder<>(ResourceLocation.withDefaultNamespace(id.getPath() + "_from_smelting_" + BuiltInRegistries.ITEM.getKey(ingredient).getPath()),
				new SmeltingRecipe(ingredient, new ItemStack(result)));
	}

	@SuppressWarnings("unchecked")
	public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
		if (type != RecipeType.SMELTING) {
			return Optional.empty();
		}
		return smelting.stream().filter(holder -> holder.value().matches((SingleRecipeInput) input, level))
				.map(holder -> (RecipeHolder<T>) (RecipeHolder<?>) holder).findFirst();
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
	/**
	 * Only smelting is defined here, while Minecraft also defines crafting, blasting and other
	 * types.
	 */
	RecipeType<SmeltingRecipe> SMELTING = new RecipeType<>() {
		@Override
		public String toString() {
			return "minecraft:smelting";
		}
	};
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item.crafting;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Only matches and assemble are declared here, whereas Minecraft's interface also requires result,
 * serializer and type methods.
 */
public interface Recipe<T extends RecipeInput> {
	boolean matches(T input, Level level);

	ItemStack assemble(T input, HolderLookup.Provider registries);
}

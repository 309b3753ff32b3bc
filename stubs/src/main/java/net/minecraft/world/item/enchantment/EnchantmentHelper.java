// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	public static float getTridentSpinAttackStrength(ItemStack stack, LivingEntity entity) {
		ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
		// Reads only riptide; Minecraft applies every enchantment's spin-attack effect.
		int level = enchantments == null ? 0 : enchantments.getLevel("minecraft:riptide");
		return level <= 0 ? 0.0F : 1.5F + 0.75F * (level - 1);
	}
}

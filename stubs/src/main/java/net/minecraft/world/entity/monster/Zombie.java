// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.entity.monster;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Zombie extends LivingEntity {
	public Zombie(Level level) {
		super(level);
	}

	@Override
	public ItemStack getItemInHand(InteractionHand hand) {
		// Real zombies can carry items; this stub's hands are always empty.
		return ItemStack.EMPTY;
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class BowItem extends Item {
	public BowItem(Properties properties) {
		super(properties);
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 72000;
	}

	public static float getPowerForTime(int charge) {
		float seconds = charge / 20.0F;
		float power = (seconds * seconds + seconds * 2.0F) / 3.0F;
		return Math.min(power, 1.0F);
	}
}

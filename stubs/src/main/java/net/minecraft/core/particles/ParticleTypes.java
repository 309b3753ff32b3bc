// Host stand-in (Minecraft 1.21.1).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
	public static final SimpleParticleType ENCHANT = of("enchant");
	public static final SimpleParticleType END_ROD = of("end_rod");
	public static final SimpleParticleType TOTEM_OF_UNDYING = of("totem_of_undying");
	public static final SimpleParticleType HEART = of("heart");

	/**
	 * These types enter no registry here, unlike the game's.
	 */
	private static SimpleParticleType of(String name) {
		return new SimpleParticleType(ResourceLocation.withDefaultNamespace(name));
	}
}

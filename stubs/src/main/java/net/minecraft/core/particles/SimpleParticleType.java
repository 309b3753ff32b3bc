// Host stand-in (Minecraft 1.21.1).
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/**
 * The game's class extends ParticleType and holds no location.
 */
public record SimpleParticleType(ResourceLocation location) implements ParticleOptions {
}

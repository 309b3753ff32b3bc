// Host stand-in (Minecraft 1.21.1).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.sounds.*;

/**
 * Lacks the game's random seed.
 */
public record ClientboundSoundPacket(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch)
		implements Packet<Object> {
}

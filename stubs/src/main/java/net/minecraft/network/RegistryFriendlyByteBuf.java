// Host stand-in (Minecraft 1.21.1 network).
package net.minecraft.network;

/**
 * Holds no registry access, unlike the game's class.
 */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}

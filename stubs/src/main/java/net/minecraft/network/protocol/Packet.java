// Host stand-in (Minecraft 1.21.1).
package net.minecraft.network.protocol;

public interface Packet<T> {
}

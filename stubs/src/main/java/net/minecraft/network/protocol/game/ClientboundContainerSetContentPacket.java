// Host stand-in (Minecraft 1.21.1).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/**
 * Lacks the game's state id and carried item.
 */
public record ClientboundContainerSetContentPacket(int containerId, List<ItemStack> items) implements Packet<Object> {
}

// Host stand-in (NeoForge 21.1).
package net.neoforged.neoforge.event.entity.player;

import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ItemFishedEvent extends PlayerEvent implements ICancellableEvent {
	private final List<ItemStack> stacks;

	/**
	 * Ignores rodDamage, which NeoForge keeps as the rod damage.
	 */
	public ItemFishedEvent(Player player, List<ItemStack> stacks, int rodDamage) {
		super(player);
		this.stacks = stacks;
	}

	public List<ItemStack> getDrops() {
		return stacks;
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	public static final SoundEvent PLAYER_LEVELUP = of("entity.player.levelup");
	public static final SoundEvent SMITHING_TABLE_USE = of("block.smithing_table.use");
	public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate");

	/**
	 * Unregistered here; Minecraft registers each sound event.
	 */
	private static SoundEvent of(String name) {
		return new SoundEvent(ResourceLocation.withDefaultNamespace(name));
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

public class ArmorItem extends Item {
	/**
	 * Takes only properties here, where Minecraft's constructor also takes an armor material and
	 * an armor type.
	 */
	public ArmorItem(Properties properties) {
		super(properties);
	}
}

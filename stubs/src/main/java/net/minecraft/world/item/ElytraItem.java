// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.item;

public class ElytraItem extends Item {
	public ElytraItem(Properties properties) {
		super(properties);
	}
}

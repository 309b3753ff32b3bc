// Host stand-in (Minecraft 1.21.1).
package net.minecraft.world.entity;

public enum EquipmentSlot {
	MAINHAND,
	OFFHAND
}

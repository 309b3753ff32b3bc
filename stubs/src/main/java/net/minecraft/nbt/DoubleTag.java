// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

public final class DoubleTag extends NumericTag {
	private DoubleTag(double value) {
		super(value, "d", TAG_DOUBLE);
	}

	public static DoubleTag valueOf(double value) {
		return new DoubleTag(value);
	}
}

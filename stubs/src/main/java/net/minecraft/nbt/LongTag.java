// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

public final class LongTag extends NumericTag {
	private LongTag(long value) {
		super(value, "L", TAG_LONG);
	}

	public static LongTag valueOf(long value) {
		return new LongTag(value);
	}
}

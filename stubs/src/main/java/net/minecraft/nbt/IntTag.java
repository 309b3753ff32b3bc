// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

public final class IntTag extends NumericTag {
	private IntTag(int value) {
		super(value, "", TAG_INT);
	}

	/**
	 * Makes a new tag on every call; the game caches small values.
	 */
	public static IntTag valueOf(int value) {
		return new IntTag(value);
	}
}

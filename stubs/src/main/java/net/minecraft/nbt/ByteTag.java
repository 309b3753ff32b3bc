// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

public final class ByteTag extends NumericTag {
	private ByteTag(byte value) {
		super(value, "b", TAG_BYTE);
	}

	/**
	 * Makes a new tag on every call; the game returns cached instances.
	 */
	public static ByteTag valueOf(byte value) {
		return new ByteTag(value);
	}
}

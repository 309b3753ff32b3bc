// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

public final class StringTag implements Tag {
	private final String value;

	private StringTag(String value) {
		this.value = java.util.Objects.requireNonNull(value, "Null string not allowed");
	}

	public static StringTag valueOf(String value) {
		return new StringTag(value);
	}

	@Override
	public byte getId() {
		return TAG_STRING;
	}

	@Override
	public StringTag copy() {
		return this;
	}

	public String getAsString() {
		return value;
	}

	static String quote(String s) {
		// Always uses double quotes; the game switches to single quotes when the text's first
		// quote is a double one.
		return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StringTag other && value.equals(other.value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return quote(value);
	}
}

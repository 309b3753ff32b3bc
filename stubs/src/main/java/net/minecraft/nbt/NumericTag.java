// Host stand-in (Minecraft 1.21.1 NBT).
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
	private final Number value;
	private final String suffix;
	private final byte id;

	NumericTag(Number value, String suffix, byte id) {
		this.value = value;
		this.suffix = suffix;
		this.id = id;
	}

	@Override
	public byte getId() {
		return id;
	}

	public long getAsLong() {
		return value.longValue();
	}

	public int getAsInt() {
		return value.intValue();
	}

	public double getAsDouble() {
		return value.doubleValue();
	}

	public byte getAsByte() {
		return value.byteValue();
	}

	@Override
	public NumericTag copy() {
		return this;
	}

	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && value.equals(((NumericTag) o).value);
	}

	@Override
	public int hashCode() {
		return value.hashCode();
	}

	@Override
	public String toString() {
		return value + suffix;
	}
}

// Host stand-in (Minecraft 1.21.1 network).
package net.minecraft.network;

import java.util.*;

/**
 * Grows a plain array and keeps every byte written, while the game's class wraps a Netty ByteBuf.
 */
public class FriendlyByteBuf {
	private byte[] data = new byte[64];
	private int writerIndex;
	private int readerIndex;

	public int readableBytes() {
		return writerIndex - readerIndex;
	}

	public FriendlyByteBuf writeByte(int value) {
		if (writerIndex == data.length) {
			data = Arrays.copyOf(data, data.length * 2);
		}
		data[writerIndex++] = (byte) value;
		return this;
	}

	public byte readByte() {
		if (readableBytes() < 1) {
			throw new IndexOutOfBoundsException("No byte readable at read index " + readerIndex);
		}
		return data[readerIndex++];
	}

	public FriendlyByteBuf writeLong(long value) {
		for (int shift = 56; shift >= 0; shift -= 8) {
			writeByte((int) (value >>> shift));
		}
		return this;
	}

	public long readLong() {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = value << 8 | readByte() & 0xFFL;
		}
		return value;
	}

	public FriendlyByteBuf writeDouble(double value) {
		return writeLong(Double.doubleToRawLongBits(value));
	}

	public double readDouble() {
		return Double.longBitsToDouble(readLong());
	}

	public FriendlyByteBuf writeVarInt(int value) {
		return writeVarLong(value & 0xFFFFFFFFL);
	}

	public int readVarInt() {
		return (int) readVar(5, "VarInt");
	}

	public FriendlyByteBuf writeVarLong(long value) {
		while ((value & ~0x7FL) != 0) {
			writeByte((int) (value & 0x7F) | 0x80);
			value >>>= 7;
		}
		return writeByte((int) value);
	}

	public long readVarLong() {
		return readVar(10, "VarLong");
	}

	private long readVar(int maxBytes, String kind) {
		long value = 0;
		for (int i = 0; i < maxBytes; i++) {
			byte b = readByte();
			value |= (long) (b & 0x7F) << (7 * i);
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new RuntimeException(kind + " too big (more than " + maxBytes + " bytes)");
	}

	public FriendlyByteBuf writeUUID(UUID uuid) {
		writeLong(uuid.getMostSignificantBits());
		return writeLong(uuid.getLeastSignificantBits());
	}

	public UUID readUUID() {
		return new UUID(readLong(), readLong());
	}
}

// Host stand-in (DataFixerUpper).
package com.mojang.serialization;

import java.util.function.Function;
import net.minecraft.nbt.*;

/** Encodes to and from NBT tags; decoding fails with IllegalArgumentException. */
public interface Codec<A> {
	Codec<Integer> INT = of(IntTag::valueOf, tag -> numeric(tag, "int").getAsInt());
	Codec<Long> LONG = of(LongTag::valueOf, tag -> numeric(tag, "long").getAsLong());
	Codec<Double> DOUBLE = of(DoubleTag::valueOf, tag -> numeric(tag, "double").getAsDouble());

	Tag encode(A value);

	A decode(Tag tag);

	static <A> Codec<A> of(Function<A, Tag> encoder, Function<Tag, A> decoder) {
		return new Codec<>() {
			@Override
			public Tag encode(A value) {
				return encoder.apply(value);
			}

			@Override
			public A decode(Tag tag) {
				return decoder.apply(tag);
			}
		};
	}

	default MapCodec<A> fieldOf(String name) {
		return field(this, name, false, null);
	}

	default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
		return field(this, name, true, defaultValue);
	}

	private static NumericTag numeric(Tag tag, String kind) {
		if (tag instanceof NumericTag number) {
			return number;
		}
		throw new IllegalArgumentException("Not a number (expected " + kind + "): " + tag);
	}

	/** An optional field equal to its default is not written. */
	private static <A> MapCodec<A> field(Codec<A> codec, String name, boolean optional, A defaultValue) {
		return new MapCodec<>() {
			@Override
			public void encode(A value, CompoundTag into) {
				if (!optional || (value != null && !value.equals(defaultValue))) {
					into.put(name, codec.encode(value));
				}
			}

			@Override
			public A decode(CompoundTag from) {
				Tag tag = from.get(name);
				if (tag == null) {
					if (optional) {
						return defaultValue;
					}
					throw new IllegalArgumentException("No key " + name);
				}
				return codec.decode(tag);
			}
		};
	}
}

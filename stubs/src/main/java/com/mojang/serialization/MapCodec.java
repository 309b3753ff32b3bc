// Host stand-in (DataFixerUpper).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

public abstract class MapCodec<A> {
	public abstract void encode(A value, CompoundTag into);

	public abstract A decode(CompoundTag from);

	public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
		return RecordCodecBuilder.of(getter, this);
	}

	public Codec<A> codec() {
		return Codec.of(value -> {
			CompoundTag tag = new CompoundTag();
			encode(value, tag);
			return tag;
		}, tag -> {
			if (tag instanceof CompoundTag compound) {
				return decode(compound);
			}
			throw new IllegalArgumentException("Not a compound: " + tag);
		});
	}
}

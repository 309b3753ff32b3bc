// Host stand-in (DataFixerUpper).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.Products;
import com.mojang.serialization.*;
import java.util.List;
import java.util.function.Function;
import net.minecraft.nbt.CompoundTag;

public final class RecordCodecBuilder<O, F> {
	private final Function<O, F> getter;
	private final MapCodec<F> codec;

	private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
		this.getter = getter;
		this.codec = codec;
	}

	public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
		return new RecordCodecBuilder<>(getter, codec);
	}

	public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
		RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
		return record.codec.codec();
	}

	private void encodeFrom(O value, CompoundTag into) {
		codec.encode(getter.apply(value), into);
	}

	public static final class Instance<O> {
		private Instance() {}

		public <T1, T2, T3, T4, T5, T6, T7, T8, T9> Products.P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9> group(
				RecordCodecBuilder<O, T1> t1,
				RecordCodecBuilder<O, T2> t2,
				RecordCodecBuilder<O, T3> t3,
				RecordCodecBuilder<O, T4> t4,
				RecordCodecBuilder<O, T5> t5,
				RecordCodecBuilder<O, T6> t6,
				RecordCodecBuilder<O, T7> t7,
				RecordCodecBuilder<O, T8> t8,
				RecordCodecBuilder<O, T9> t9) {
			return new Products.P9<>(t1, t2, t3, t4, t5, t6, t7, t8, t9);
		}

		public RecordCodecBuilder<O, O> combine(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
			return of(Function.identity(), new MapCodec<>() {
				@Override
				public void encode(O value, CompoundTag into) {
					for (RecordCodecBuilder<O, ?> field : fields) {
						field.encodeFrom(value, into);
					}
				}

				@Override
				public O decode(CompoundTag from) {
					Object[] values = new Object[fields.size()];
					for (int i = 0; i < values.length; i++) {
						values[i] = fields.get(i).codec.decode(from);
					}
					return constructor.apply(values);
				}
			});
		}
	}
}

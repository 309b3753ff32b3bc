// Host stand-in (DataFixerUpper).
package com.mojang.datafixers;

import com.mojang.datafixers.util.Function9;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;

public final class Products {
	public record P9<O, T1, T2, T3, T4, T5, T6, T7, T8, T9>(
			RecordCodecBuilder<O, T1> t1,
			RecordCodecBuilder<O, T2> t2,
			RecordCodecBuilder<O, T3> t3,
			RecordCodecBuilder<O, T4> t4,
			RecordCodecBuilder<O, T5> t5,
			RecordCodecBuilder<O, T6> t6,
			RecordCodecBuilder<O, T7> t7,
			RecordCodecBuilder<O, T8> t8,
			RecordCodecBuilder<O, T9> t9) {
		public RecordCodecBuilder<O, O> apply(RecordCodecBuilder.Instance<O> instance,
				Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, O> function) {
			return instance.combine(List.of(t1, t2, t3, t4, t5, t6, t7, t8, t9), v -> function.apply(
					cast(v[0]), cast(v[1]), cast(v[2]), cast(v[3]), cast(v[4]),
					cast(v[5]), cast(v[6]), cast(v[7]), cast(v[8])));
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T cast(Object value) {
		return (T) value;
	}
}

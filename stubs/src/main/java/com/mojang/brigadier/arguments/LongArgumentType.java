// Host stand-in (Brigadier).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class LongArgumentType implements ArgumentType<Long> {
	private final long minimum;
	private final long maximum;

	private LongArgumentType(long minimum, long maximum) {
		this.minimum = minimum;
		this.maximum = maximum;
	}

	public static LongArgumentType longArg(long min) {
		return new LongArgumentType(min, Long.MAX_VALUE);
	}

	public static long getLong(CommandContext<?> context, String name) {
		return context.getArgument(name, long.class);
	}

	@Override
	public Long parse(StringReader reader) throws CommandSyntaxException {
		return reader.readNumber(true, minimum, maximum);
	}
}

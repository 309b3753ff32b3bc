// Host stand-in (Minecraft 1.21.1).
package net.minecraft.util;

/**
 * Minecraft's interface streams styled characters to a sink; this stub only holds one string and
 * one colour.
 */
public interface FormattedCharSequence {
	String text();

	Integer color();

	static FormattedCharSequence forward(String text, Integer color) {
		return new Line(text, color);
	}

	record Line(String text, Integer color) implements FormattedCharSequence {
	}
}

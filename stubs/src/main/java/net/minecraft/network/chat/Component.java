// Host stand-in (Minecraft 1.21.1).
package net.minecraft.network.chat;

import java.util.List;

import net.minecraft.util.FormattedCharSequence;

public interface Component extends FormattedText {
	Style getStyle();

	String getContents();

	List<Component> getSiblings();

	MutableComponent copy();

	@Override
	default String getString() {
		StringBuilder builder = new StringBuilder(getContents());
		for (Component sibling : getSiblings()) {
			builder.append(sibling.getString());
		}
		return builder.toString();
	}

	default FormattedCharSequence getVisualOrderText() {
		return FormattedCharSequence.forward(getString(), getStyle().color());
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(() -> text);
	}

	static MutableComponent empty() {
		return literal("");
	}

	/**
	 * Arguments become plain text when formatted, so their styles are lost, unlike in the game.
	 */
	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(() -> Language.getInstance().format(key, args));
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.network.chat;

import java.util.*;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final Supplier<String> contents;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	MutableComponent(Supplier<String> contents) {
		this.contents = contents;
	}

	@Override
	public String getContents() {
		return contents.get();
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	/**
	 * Only colour formats take effect here; the game also applies bold, italic and the other
	 * formats.
	 */
	public MutableComponent withStyle(ChatFormatting... formats) {
		style = style.applyFormats(formats);
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	@Override
	public MutableComponent copy() {
		MutableComponent copy = new MutableComponent(contents);
		copy.style = style;
		copy.siblings.addAll(siblings);
		return copy;
	}

	@Override
	public String toString() {
		return getString();
	}
}

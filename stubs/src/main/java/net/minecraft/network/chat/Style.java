// Host stand-in (Minecraft 1.21.1).
package net.minecraft.network.chat;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;

public record Style(@Nullable Integer color) {
	public static final Style EMPTY = new Style(null);

	public Style applyFormats(ChatFormatting... added) {
		Integer newColor = color;
		for (ChatFormatting format : added) {
			// RESET keeps the colour here; the game's RESET clears the style.
			if (format.isColor()) {
				newColor = format.getColor();
			}
		}
		return new Style(newColor);
	}
}

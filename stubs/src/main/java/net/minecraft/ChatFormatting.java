// Host stand-in (Minecraft 1.21.1).
package net.minecraft;

import javax.annotation.Nullable;

public enum ChatFormatting {
	GOLD(0xFFAA00), GRAY(0xAAAAAA), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), LIGHT_PURPLE(0xFF55FF), YELLOW(0xFFFF55),
	WHITE(0xFFFFFF), BOLD(null);

	private final Integer color;

	ChatFormatting(Integer color) {
		this.color = color;
	}

	@Nullable
	public Integer getColor() {
		return color;
	}

	public boolean isColor() {
		return color != null;
	}
}

// Host stand-in (Minecraft 1.21.1).
package net.minecraft.client.gui.components;

import javax.annotation.Nullable;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Draws flat filled rectangles in place of the game's sprite-based button, and centers the label
 * without the game's scrolling of text that overflows.
 */
public class Button extends AbstractWidget {
	protected final OnPress onPress;

	protected Button(int x, int y, int width, int height, Component message, OnPress onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static Builder builder(Component message, OnPress onPress) {
		return new Builder(message, onPress);
	}

	@Override
	public void onClick(double mouseX, double mouseY) {
		onPress.onPress(this);
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		int x = getX();
		int y = getY();
		boolean lit = active && isHovered;
		graphics.fill(x, y, x + width, y + height, lit ? 0xFFFFFFFF : 0xFF000000);
		graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, !active ? 0xFF2E2E2E : lit ? 0xFF7C88B8 : 0xFF6E6E6E);
		if (active) {
			graphics.fill(x + 1, y + 1, x + width - 1, y + 2, lit ? 0xFFA8B4E0 : 0xFF9A9A9A);
			graphics.fill(x + 1, y + height - 2, x + width - 1, y + height - 1, 0xFF3C3C3C);
		}
		graphics.drawCenteredString(graphics.font(), getMessage(), x + width / 2, y + (height - 8) / 2,
				active ? 0xFFFFFFFF : 0xFFA0A0A0);
	}

	public interface OnPress {
		void onPress(Button button);
	}

	public static class Builder {
		private final Component message;
		private final OnPress onPress;
		private Tooltip tooltip;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		public Builder(Component message, OnPress onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public Builder bounds(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public Builder tooltip(@Nullable Tooltip tooltip) {
			this.tooltip = tooltip;
			return this;
		}

		public Button build() {
			Button button = new Button(x, y, width, height, message, onPress);
			button.setTooltip(tooltip);
			return button;
		}
	}
}

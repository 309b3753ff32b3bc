// Host stand-in (Minecraft 1.21.1).
package net.minecraft.client.gui.screens.inventory;

import java.util.*;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;
import net.minecraft.world.item.ItemStack;

/**
 * Slot clicks, dragging and the carried item go unhandled, unlike the game's container screen.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen implements MenuAccess<T> {
	protected int imageWidth = 176;
	protected int imageHeight = 166;
	protected final T menu;
	protected final Component playerInventoryTitle;
	protected int leftPos;
	protected int topPos;

	public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
		super(title);
		this.menu = menu;
		this.playerInventoryTitle = playerInventory.getName();
	}

	@Override
	protected void init() {
		leftPos = (width - imageWidth) / 2;
		topPos = (height - imageHeight) / 2;
	}

	@Override
	public T getMenu() {
		return menu;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		renderBg(graphics, partialTick, mouseX, mouseY);
		super.render(graphics, mouseX, mouseY, partialTick);
		Slot hoveredSlot = findSlot(mouseX, mouseY);
		for (Slot slot : menu.slots) {
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			graphics.renderItem(slot.getItem(), x, y);
			if (slot == hoveredSlot) {
				graphics.fill(x, y, x + 16, y + 16, 0x80FFFFFF);
			}
		}
		graphics.pushOffset(leftPos, topPos);
		try {
			renderLabels(graphics, mouseX, mouseY);
		} finally {
			graphics.popOffset();
		}
	}

	protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

	protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
		graphics.drawString(font, title, 8, 6, 0xFF404040, false);
		graphics.drawString(font, playerInventoryTitle, 8, imageHeight - 94, 0xFF404040, false);
	}

	/**
	 * Shows only the hover name, not the game's full item tooltip.
	 */
	protected void renderTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
		Slot slot = findSlot(mouseX, mouseY);
		if (slot != null && slot.hasItem()) {
			ItemStack stack = slot.getItem();
			graphics.renderTooltip(font, List.of(stack.getHoverName()), Optional.empty(), stack, mouseX, mouseY);
		}
	}

	private Slot findSlot(double mouseX, double mouseY) {
		for (Slot slot : menu.slots) {
			int x = leftPos + slot.x;
			int y = topPos + slot.y;
			if (mouseX >= x - 1 && mouseX < x + 17 && mouseY >= y - 1 && mouseY < y + 17) {
				return slot;
			}
		}
		return null;
	}

	@Override
	public final void tick() {
		containerTick();
	}

	protected void containerTick() {
	}
}

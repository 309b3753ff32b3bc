/*
 * Draws the Repair Table menu with the Modification Station's panel and its own labels, and adds a
 * Repair button that sends RepairTableMenu.REPAIR_BUTTON_ID to the server, where clickMenuButton
 * does the repair. Each client tick the button's active state is recomputed from the client's
 * copies of slots 0 and 1 with RepairTableMenu.canRepair, so it follows the server's own check.
 */
package de.garvator.toolleveling;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Repair Table's screen: the station's panel and slot frames, and one Repair button.
 */
public final class RepairTableScreen extends AbstractContainerScreen<RepairTableMenu> {

	private Button repairButton;

	public RepairTableScreen(final RepairTableMenu menu, final Inventory inventory, final Component title) {
		super(menu, inventory, title);
	}

	@Override
	protected void init() {
		super.init();
		// The bounds are offsets from leftPos and topPos, which super.init() sets, so the button
		// must be built after that call.
		this.repairButton = this.addRenderableWidget(
				Button.builder(
						Component.translatable("gui.toolleveling.repair"),
						button -> this.sendRepair()
				)
						.bounds(this.leftPos + 53, this.topPos + 58, 71, 20)
						.tooltip(Tooltip.create(Component.translatable("gui.toolleveling.repair.tooltip")))
						.build()
		);
		this.updateRepairButton();
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		this.updateRepairButton();
	}

	@Override
	public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		// Tooltips are drawn after super.render so they sit above the slots and widgets.
		this.renderTooltip(graphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
		// Both slots sit where the station's do, so its panel fits as it is.
		ModificationStationScreen.renderStationPanel(graphics, this.leftPos, this.topPos);
	}

	@Override
	protected void renderLabels(final GuiGraphics graphics, final int mouseX, final int mouseY) {
		graphics.drawString(this.font, this.title, 8, 8, 0xFFE7D8FF, false);
		graphics.drawString(this.font, this.playerInventoryTitle, 8, 73, 0xFFB8A6C9, false);
	}

	private void sendRepair() {
		if (this.minecraft != null && this.minecraft.gameMode != null) {
			// The click goes to the server as a container button press, and the guard skips it
			// when there is no game mode.
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, RepairTableMenu.REPAIR_BUTTON_ID);
		}
	}

	private void updateRepairButton() {
		if (this.repairButton != null) {
			this.repairButton.active = RepairTableMenu.canRepair(this.menu.getSlot(0).getItem(), this.menu.getSlot(1).getItem());
		}
	}
}

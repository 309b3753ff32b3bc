// Host stand-in (Minecraft 1.21.1).
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.*;
import net.minecraft.client.gui.screens.*;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.item.ItemStack;

/** A client in the server's JVM, attached to one server player. */
public class Minecraft {
	public final Font font = new Font();
	public MultiPlayerGameMode gameMode;
	@Nullable
	public Screen screen;
	public Player player;
	public int guiWidth = 427;
	public int guiHeight = 240;
	private final Inventory clientInventory;
	private final ResourceManager resourceManager = ResourceManager.fromClasspath(Minecraft.class.getClassLoader());

	public Minecraft(ServerPlayer player) {
		this.player = player;
		this.gameMode = new MultiPlayerGameMode(player);
		this.clientInventory = new Inventory(player);
		for (int slot = 0; slot < clientInventory.getContainerSize(); slot++) {
			clientInventory.setItem(slot, player.getInventory().getItem(slot).copy());
		}
		player.connection.setClient(this::handlePacket);
	}

	public Inventory getClientInventory() {
		return clientInventory;
	}

	public ResourceManager getResourceManager() {
		return resourceManager;
	}

	/**
	 * Handles only screen openings and content updates for the open container and drops every
	 * other packet, unlike the game client, which handles each packet kind.
	 */
	public void handlePacket(Packet<?> packet) {
		if (packet instanceof ClientboundOpenScreenPacket open) {
			MenuScreens.create(open.type(), this, open.containerId(), open.title());
		} else if (packet instanceof ClientboundContainerSetContentPacket content
				&& screen instanceof AbstractContainerScreen<?> containerScreen
				&& containerScreen.getMenu().containerId == content.containerId()) {
			containerScreen.getMenu().initializeContents(0, content.items().stream().map(ItemStack::copy).toList(), ItemStack.EMPTY);
		}
	}

	/**
	 * The old screen gets no removed call here, unlike the game client.
	 */
	public void setScreen(@Nullable Screen screen) {
		this.screen = screen;
		if (screen != null) {
			screen.init(this, guiWidth, guiHeight);
		}
	}

	public void tick() {
		if (screen != null) {
			screen.tick();
		}
	}

	public GuiGraphics renderFrame(int mouseX, int mouseY) {
		GuiGraphics graphics = new GuiGraphics(this, guiWidth, guiHeight);
		graphics.fill(0, 0, guiWidth, guiHeight, 0xFF2A2A30);
		if (screen != null) {
			screen.renderWithTooltip(graphics, mouseX, mouseY, 0.0F);
		}
		return graphics;
	}
}

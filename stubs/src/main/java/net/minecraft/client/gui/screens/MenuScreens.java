// Host stand-in (Minecraft 1.21.1).
package net.minecraft.client.gui.screens;

import java.util.*;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MenuAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.*;

public final class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	public static synchronized <M extends AbstractContainerMenu, U extends Screen & MenuAccess<M>> void register(
			MenuType<? extends M> type, ScreenConstructor<M, U> constructor) {
		if (SCREENS.putIfAbsent(type, constructor) != null) {
			throw new IllegalStateException("Duplicate screen registration for menu type " + BuiltInRegistries.MENU.getKey(type));
		}
	}

	@SuppressWarnings("unchecked")
	public static synchronized <M extends AbstractContainerMenu> void create(MenuType<M> type, Minecraft minecraft, int containerId,
			Component title) {
		ScreenConstructor<M, ?> constructor = (ScreenConstructor<M, ?>) SCREENS.get(type);
		if (constructor == null) {
			// An unregistered type is reported on standard error, where the game logs a warning.
			System.err.println("[MenuScreens] Failed to create screen for menu type: " + BuiltInRegistries.MENU.getKey(type));
			return;
		}
		constructor.fromPacket(title, type, minecraft, containerId);
	}

	public interface ScreenConstructor<T extends AbstractContainerMenu, U extends Screen & MenuAccess<T>> {
		default void fromPacket(Component title, MenuType<T> type, Minecraft minecraft, int containerId) {
			Inventory inventory = minecraft.getClientInventory();
			minecraft.setScreen(create(type.create(containerId, inventory), inventory, title));
		}

		U create(T menu, Inventory inventory, Component title);
	}
}

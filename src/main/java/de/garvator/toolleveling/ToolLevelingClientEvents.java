/*
 * Runs on the client only, on the mod event bus. It pairs each of the mod's two menu types with
 * its screen's constructor, so opening a station shows the right screen.
 */
package de.garvator.toolleveling;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-only registrations: each menu type gets the screen that shows it.
 */
@EventBusSubscriber(modid = ToolLeveling.MOD_ID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ToolLevelingClientEvents {
    private ToolLevelingClientEvents() {
    }

    @SubscribeEvent
    public static void onRegisterMenuScreens(RegisterMenuScreensEvent event) {
        event.register(ModContent.MODIFICATION_STATION_MENU.get(), ModificationStationScreen::new);
        event.register(ModContent.REPAIR_TABLE_MENU.get(), RepairTableScreen::new);
    }
}

/*
 * Drives both station screens from the client side: placeAndUse opens the block, and the Minecraft
 * built for the player then shows its screen. Each test changes the server menu, then calls
 * broadcastChanges and client.tick so the screen sees the change. It then clicks buttons found by
 * label and reads the text and tooltips of a rendered frame, saving some frames under
 * target/screens.
 */
package de.garvator.toolleveling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class ScreensTest {
    private static Button button(Screen screen, String label) {
        // Takes the first button whose label matches exactly; orElseThrow fails the test if none
        // does.
        return screen.children().stream().filter(Button.class::isInstance).map(Button.class::cast)
                .filter(button -> button.getMessage().getString().equals(label)).findFirst().orElseThrow();
    }

    private static void click(Screen screen, Button button) {
        // Clicks one pixel inside the button's top-left corner with mouse button 0, going through
        // the screen's own click handling.
        screen.mouseClicked(button.getX() + 1, button.getY() + 1, 0);
    }

    private static List<String> text(GuiGraphics frame) {
        return frame.getDrawnText().stream().map(GuiGraphics.DrawnText::text).toList();
    }

    @Test
    void stationScreenOpensThroughItsConstructorAndItsButtonsActOnTheServerMenu() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        Minecraft client = new Minecraft(player);
        StandInGame.placeAndUse(player, ModContent.MODIFICATION_STATION.get());
        ModificationStationScreen screen = assertInstanceOf(ModificationStationScreen.class, client.screen);
        ItemStack tool = new ItemStack(Items.DIAMOND_PICKAXE);
        player.containerMenu.getSlot(0).set(tool);
        player.containerMenu.getSlot(1).set(new ItemStack(Items.REDSTONE_BLOCK, 2));
        player.containerMenu.broadcastChanges();
        client.tick();

        // Apply is active for a pickaxe with redstone blocks, while Prestige stays inactive at
        // level 0.
        Button apply = button(screen, "Apply");
        assertTrue(apply.active);
        assertFalse(button(screen, "Prestige").active);
        GuiGraphics frame = client.renderFrame(0, 0);
        frame.save(Path.of("target", "screens", "modification_station.png"));
        assertTrue(text(frame).containsAll(List.of("Modification Station", "Inventory", "Modifier Recipes", "Auto Collect", "Page 1/5")));

        // The click acts on the server menu: Haste is added and one of the two blocks is spent.
        // After a tick the client copy shows 1, and Apply is inactive because the tool already has
        // Haste.
        click(screen, apply);
        assertTrue(ToolLevelingLogic.hasModifier(tool, ToolModifier.HASTE));
        assertEquals(1, player.containerMenu.getSlot(1).getItem().getCount());
        client.tick();
        assertEquals(1, screen.getMenu().getSlot(1).getItem().getCount());
        assertFalse(apply.active);
    }

    @Test
    void recipeBookTurnsPagesWithinItsBoundsShowsTooltipsAndCloses() {
        ServerPlayer player = StandInGame.player(Items.DIAMOND_PICKAXE, false);
        Minecraft client = new Minecraft(player);
        StandInGame.placeAndUse(player, ModContent.MODIFICATION_STATION.get());
        Screen screen = client.screen;
        Button previous = button(screen, "<");
        Button next = button(screen, ">");
        // Scrolls 40 pixels above the next button land on the book. Scrolling up on page 1 stays
        // there, with previous inactive.
        screen.mouseScrolled(next.getX(), next.getY() - 40, 0.0D, 1.0D);
        assertFalse(previous.active);
        assertTrue(next.active);

        // Seven steps down from page 1 stop at page 5 of 5, with next inactive.
        for (int scroll = 0; scroll < 7; scroll++) {
            screen.mouseScrolled(next.getX(), next.getY() - 40, 0.0D, -1.0D);
        }
        assertTrue(text(client.renderFrame(0, 0)).containsAll(List.of("Page 5/5", "Prestige")));
        assertFalse(next.active);
        // A scroll at 0,0 misses the book and leaves page 5, so clicking previous gives page 4.
        screen.mouseScrolled(0.0D, 0.0D, 0.0D, 1.0D);
        click(screen, previous);
        GuiGraphics frame = client.renderFrame(next.getX() - 60, next.getY() - 100);
        assertTrue(text(frame).contains("Page 4/5"));
        assertEquals(List.of("Soulbound", "Material: Echo Shard", "Stays with you when you die.", "Any damageable item",
                "Minimum prestige: 1"), frame.getTooltips().getLast());

        // The button with an empty label closes the book, leaving three children and no recipe
        // text.
        click(screen, button(screen, ""));
        assertEquals(3, screen.children().size());
        assertFalse(text(client.renderFrame(0, 0)).contains("Modifier Recipes"));
    }

    @Test
    void repairTableScreenRepairsThroughItsButtonOnlyWhenItCan() {
        ServerPlayer player = StandInGame.player(Items.IRON_PICKAXE, false);
        Minecraft client = new Minecraft(player);
        StandInGame.placeAndUse(player, ModContent.REPAIR_TABLE.get());
        RepairTableScreen screen = assertInstanceOf(RepairTableScreen.class, client.screen);
        Button repair = button(screen, "Repair");
        ItemStack tool = new ItemStack(Items.IRON_PICKAXE);
        tool.setDamageValue(50);
        player.containerMenu.getSlot(0).set(tool);
        player.containerMenu.getSlot(1).set(new ItemStack(Items.GOLD_INGOT, 4));
        player.containerMenu.broadcastChanges();
        client.tick();
        // Gold ingots don't mend an iron pickaxe, so Repair stays inactive.
        assertFalse(repair.active);

        player.containerMenu.getSlot(1).set(new ItemStack(Items.IRON_INGOT, 4));
        player.containerMenu.broadcastChanges();
        client.tick();
        assertTrue(repair.active);
        GuiGraphics frame = client.renderFrame(0, 0);
        frame.save(Path.of("target", "screens", "repair_table.png"));
        assertTrue(text(frame).containsAll(List.of("Repair Table", "Repair", "Inventory")));

        // One ingot is enough for 50 damage, so three of the four remain. With nothing left to
        // mend, the button is inactive after the next tick.
        click(screen, repair);
        assertEquals(0, tool.getDamageValue());
        assertEquals(3, player.containerMenu.getSlot(1).getItem().getCount());
        client.tick();
        assertFalse(repair.active);
    }
}

/*
 * Client-side screen for a modification station that paints its panel from plain rectangles, shows
 * an optional recipe book to the right, and offers apply and prestige buttons that send their ids
 * to the menu through the game mode. Whether the book is open decides imageWidth, and toggling it
 * rebuilds the widgets so init lays everything out again. Each container tick re-enables or
 * disables the two action buttons from the items in slots 0 and 1. The book shows two recipe cards
 * per page, and the page buttons and the mouse wheel both change pages through setRecipePage,
 * which clamps the page.
 */
package de.garvator.toolleveling;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class ModificationStationScreen extends AbstractContainerScreen<ModificationStationMenu> {

	/**
	 * Width of the station panel alone; the book sits BOOK_GAP pixels to its right, so the
	 * expanded width is 176 + 158 + 6 = 340.
	 */
	private static final int BASE_WIDTH = 176;
	private static final int BOOK_GAP = 6;
	private static final int BOOK_WIDTH = 158;
	private static final int SCREEN_HEIGHT = 166;
	/**
	 * With nine recipes, pageCount() gives (9 + 1) / 2 = 5 pages, and the last page holds only the
	 * prestige entry.
	 */
	private static final int RECIPES_PER_PAGE = 2;
	private static final ResourceLocation RECIPE_BOOK_ICON =
			ResourceLocation.fromNamespaceAndPath("toolleveling", "textures/gui/recipe_book_icon.png");
	/**
	 * Order here fixes which page and card each recipe lands on; minimumPrestige picks the accent
	 * colour and badge, and the prestigeRecipe flag switches the name, compatibility line, badge
	 * and tooltip to their prestige forms.
	 */
	private static final List<RecipeEntry> RECIPES = List.of(
			new RecipeEntry("auto_collect", Items.SCULK_CATALYST, 0, false),
			new RecipeEntry("reinforced", Items.OBSIDIAN, 0, false),
			new RecipeEntry("haste", Items.REDSTONE_BLOCK, 0, false),
			new RecipeEntry("auto_smelt", Items.BLAZE_ROD, 0, false),
			new RecipeEntry("wisdom", Items.EXPERIENCE_BOTTLE, 0, false),
			new RecipeEntry("vein_miner", Items.AMETHYST_BLOCK, 1, false),
			new RecipeEntry("soulbound", Items.ECHO_SHARD, 1, false),
			new RecipeEntry("lifesteal", Items.GHAST_TEAR, 2, false),
			new RecipeEntry("prestige", Items.NETHER_STAR, 0, true)
	);

	/**
	 * Starts true to match the expanded width set in the constructor; init never resets it, so it
	 * survives rebuildWidgets.
	 */
	private boolean recipeBookOpen = true;
	/**
	 * Zero-based page index, kept within 0 to pageCount() - 1 by setRecipePage.
	 */
	private int recipePage;
	private Button applyModifierButton;
	private Button prestigeButton;
	private Button recipeBookButton;
	private Button previousPageButton;
	private Button nextPageButton;
	/**
	 * Checked again on every init; when false, renderRecipeBookIcon draws a fallback book from
	 * fills.
	 */
	private boolean hasRecipeBookIcon;

	public ModificationStationScreen(
			final ModificationStationMenu menu,
			final Inventory inventory,
			final Component title
	) {
		super(menu, inventory, title);
		// The book starts open, so the screen starts at the expanded width; init recomputes it
		// anyway.
		this.imageWidth = expandedWidth();
		this.imageHeight = SCREEN_HEIGHT;
	}

	@Override
	protected void init() {
		// Must be set before super.init(), because AbstractContainerScreen centres leftPos and
		// topPos using imageWidth.
		this.imageWidth = this.recipeBookOpen ? expandedWidth() : BASE_WIDTH;
		super.init();
		this.hasRecipeBookIcon = this.minecraft != null
				&& this.minecraft.getResourceManager().getResource(RECIPE_BOOK_ICON).isPresent();

		// Positions are relative to leftPos/topPos; the click only sends APPLY_BUTTON_ID, and the
		// menu decides what happens.
		this.applyModifierButton = this.addRenderableWidget(
				Button.builder(
						Component.translatable("gui.toolleveling.apply_modifier"),
						button -> this.sendMenuButton(ModificationStationMenu.APPLY_BUTTON_ID)
				)
						.bounds(this.leftPos + 17, this.topPos + 58, 71, 20)
						.tooltip(Tooltip.create(Component.translatable("gui.toolleveling.apply_modifier.tooltip")))
						.build()
		);
		this.prestigeButton = this.addRenderableWidget(
				Button.builder(
						Component.translatable("gui.toolleveling.prestige"),
						button -> this.sendMenuButton(ModificationStationMenu.PRESTIGE_BUTTON_ID)
				)
						.bounds(this.leftPos + 90, this.topPos + 58, 69, 20)
						.tooltip(Tooltip.create(Component.translatable(
								"gui.toolleveling.prestige.tooltip",
								ToolLevelingConfig.maxLevel(),
								ToolLevelingConfig.maxPrestige()
						)))
						.build()
		);
		// The label is empty because render paints the book icon over this button afterwards.
		this.recipeBookButton = this.addRenderableWidget(
				Button.builder(Component.empty(), button -> this.toggleRecipeBook())
						.bounds(this.leftPos + 147, this.topPos + 3, 24, 24)
						.tooltip(Tooltip.create(Component.translatable("gui.toolleveling.recipe_book.toggle")))
						.build()
		);

		// Page buttons exist only while the book is open; when it is closed they are nulled so
		// updatePageButtons skips them.
		if (this.recipeBookOpen) {
			int bookLeft = this.bookLeft();
			this.previousPageButton = this.addRenderableWidget(
					Button.builder(
							Component.translatable("gui.toolleveling.recipe_book.previous.short"),
							button -> this.setRecipePage(this.recipePage - 1)
					)
							.bounds(bookLeft + 8, this.topPos + 143, 22, 17)
							.tooltip(Tooltip.create(Component.translatable("gui.toolleveling.recipe_book.previous")))
							.build()
			);
			// The right edge mirrors the previous button: 158 - 30 = 128 from the book's left,
			// plus width 22, leaves the same 8-pixel margin.
			this.nextPageButton = this.addRenderableWidget(
					Button.builder(
							Component.translatable("gui.toolleveling.recipe_book.next.short"),
							button -> this.setRecipePage(this.recipePage + 1)
					)
							.bounds(bookLeft + BOOK_WIDTH - 30, this.topPos + 143, 22, 17)
							.tooltip(Tooltip.create(Component.translatable("gui.toolleveling.recipe_book.next")))
							.build()
			);
			// Sets the initial state, so page 0 opens with the previous button disabled.
			this.updatePageButtons();
		} else {
			this.previousPageButton = null;
			this.nextPageButton = null;
		}

		// Runs here as well as in containerTick so the buttons are correct before the first tick.
		this.updateActionButtons();
	}

	@Override
	protected void containerTick() {
		super.containerTick();
		// Recomputing each tick keeps the buttons in step with slot contents that change outside
		// this screen.
		this.updateActionButtons();
	}

	@Override
	public void render(final GuiGraphics graphics, final int mouseX, final int mouseY, final float partialTick) {
		// The icon is drawn after super.render so it sits on top of the empty recipe-book button;
		// the tooltips come last so they cover everything.
		super.render(graphics, mouseX, mouseY, partialTick);
		this.renderRecipeBookIcon(graphics);
		this.renderTooltip(graphics, mouseX, mouseY);
		this.renderRecipeTooltip(graphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
		this.renderStationPanel(graphics, this.leftPos, this.topPos);
		if (this.recipeBookOpen) {
			this.renderRecipeBook(graphics, mouseX, mouseY);
		}
	}

	@Override
	protected void renderLabels(
			final GuiGraphics graphics,
			final int mouseX,
			final int mouseY
	) {
		// Coordinates are panel-relative because container labels are drawn with the pose already
		// translated to leftPos/topPos.
		graphics.drawString(this.font, this.title, 8, 8, 0xFFE7D8FF, false);
		graphics.drawString(this.font, this.playerInventoryTitle, 8, 73, 0xFFB8A6C9, false);
	}

	@Override
	public boolean mouseScrolled(
			final double mouseX,
			final double mouseY,
			final double scrollX,
			final double scrollY
	) {
		// A scroll outside the book's rectangle, or any scroll while the book is closed, goes to
		// the default handling.
		if (!this.recipeBookOpen || mouseX < this.bookLeft() || mouseX >= this.bookLeft() + BOOK_WIDTH
				|| mouseY < this.topPos || mouseY >= this.topPos + SCREEN_HEIGHT) {
			return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
		}

		// Wheel up (positive scrollY) goes back a page; at either end the clamp makes extra
		// scrolling do nothing, but the event is still consumed.
		if (scrollY > 0.0D) {
			this.setRecipePage(this.recipePage - 1);
		} else if (scrollY < 0.0D) {
			this.setRecipePage(this.recipePage + 1);
		}
		return true;
	}

	private void sendMenuButton(final int buttonId) {
		// Without a game mode the click is dropped silently.
		if (this.minecraft != null && this.minecraft.gameMode != null) {
			this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, buttonId);
		}
	}

	private void toggleRecipeBook() {
		this.recipeBookOpen = !this.recipeBookOpen;
		// Set before rebuildWidgets, which re-runs init and with it the centring based on the new
		// width.
		this.imageWidth = this.recipeBookOpen ? expandedWidth() : BASE_WIDTH;
		this.rebuildWidgets();
	}

	private void setRecipePage(final int page) {
		// Clamps to the valid range: -1 becomes 0, and 5 becomes min(4, 5) = 4 with five pages.
		this.recipePage = Math.max(0, Math.min(pageCount() - 1, page));
		this.updatePageButtons();
	}

	private void updatePageButtons() {
		if (this.previousPageButton != null) {
			this.previousPageButton.active = this.recipePage > 0;
		}
		if (this.nextPageButton != null) {
			// With five pages, next is disabled on page 4.
			this.nextPageButton.active = this.recipePage < pageCount() - 1;
		}
	}

	private void updateActionButtons() {
		// Slot 0 holds the tool being modified and slot 1 the material.
		ItemStack target = this.menu.getSlot(0).getItem();
		ItemStack material = this.menu.getSlot(1).getItem();
		ToolLevelData data = ToolLevelingLogic.getData(target);
		// A tool without level data counts as prestige 0.
		int prestige = data == null ? 0 : data.prestige();
		Optional<ToolModifier> requestedModifier = ToolModifier.fromMaterial(material);

		if (this.applyModifierButton != null) {
			// Enabled only for a non-empty tool whose material maps to a modifier that fits the
			// tool, is unlocked at the tool's prestige, and is not already in its modifier mask;
			// missing data counts as having no modifiers.
			this.applyModifierButton.active = !target.isEmpty()
					&& requestedModifier.isPresent()
					&& requestedModifier.get().isCompatible(target)
					&& requestedModifier.get().isUnlockedAt(prestige)
					&& (data == null || !requestedModifier.get().isPresentIn(data.modifierMask()));
		}
		if (this.prestigeButton != null) {
			// Needs a nether star in the material slot; ToolLevelingLogic.canPrestige judges the
			// tool itself.
			this.prestigeButton.active = material.is(Items.NETHER_STAR)
					&& ToolLevelingLogic.canPrestige(target);
		}
	}

	/**
	 * Paints the station background at the given origin from nested fills: black border, purple
	 * rim and dark body, two separators at y 26 and 80, and faint scan lines between them.
	 */
	static void renderStationPanel(
			final GuiGraphics graphics,
			final int left,
			final int top
	) {
		graphics.fill(left, top, left + BASE_WIDTH, top + SCREEN_HEIGHT, 0xFF05040A);
		graphics.fill(left + 2, top + 2, left + BASE_WIDTH - 2, top + SCREEN_HEIGHT - 2, 0xFF422653);
		graphics.fill(left + 4, top + 4, left + BASE_WIDTH - 4, top + SCREEN_HEIGHT - 4, 0xFF130E1C);
		graphics.fill(left + 5, top + 26, left + BASE_WIDTH - 5, top + 28, 0xFF281532);
		graphics.fill(left + 5, top + 80, left + BASE_WIDTH - 5, top + 82, 0xFF281532);
		// Draws at offsets 30, 34, …, 78, which is 13 lines; alpha 0x25 keeps them translucent.
		for (int y = top + 30; y < top + 79; y += 4) {
			graphics.fill(left + 6, y, left + BASE_WIDTH - 6, y + 1, 0x251B91A8);
		}

		renderCornerPixels(graphics, left, top, BASE_WIDTH, SCREEN_HEIGHT);
		// Frames for the two input slots, cyan on the left and red on the right.
		renderSlotFrame(graphics, left + 43, top + 34, 0xFF38D5E8);
		renderSlotFrame(graphics, left + 115, top + 34, 0xFFE83B78);
		renderInventoryFrames(graphics, left, top);
		// Centred at x 88, the middle of the 176-pixel panel, between the two slot frames.
		renderEnergyLink(graphics, left + 88, top + 43);
	}

	/**
	 * Draws L-shaped brackets with 9-pixel arms, 2 pixels thick, inside each corner: cyan top-left
	 * and bottom-right, red on the other two.
	 */
	private static void renderCornerPixels(
			final GuiGraphics graphics,
			final int left,
			final int top,
			final int width,
			final int height
	) {
		int cyan = 0xFF39D7E8;
		int redstone = 0xFFE23D73;
		graphics.fill(left + 4, top + 4, left + 13, top + 6, cyan);
		graphics.fill(left + 4, top + 4, left + 6, top + 13, cyan);
		graphics.fill(left + width - 13, top + 4, left + width - 4, top + 6, redstone);
		graphics.fill(left + width - 6, top + 4, left + width - 4, top + 13, redstone);
		graphics.fill(left + 4, top + height - 6, left + 13, top + height - 4, redstone);
		graphics.fill(left + 4, top + height - 13, left + 6, top + height - 4, redstone);
		graphics.fill(left + width - 13, top + height - 6, left + width - 4, top + height - 4, cyan);
		graphics.fill(left + width - 6, top + height - 13, left + width - 4, top + height - 4, cyan);
	}

	private static void renderSlotFrame(
			final GuiGraphics graphics,
			final int x,
			final int y,
			final int accent
	) {
		// The layers are a 22-pixel black outline, a 20-pixel accent ring and a 16-pixel dark
		// inner square, with a 1-pixel shadow along the top and left inner edges.
		graphics.fill(x - 2, y - 2, x + 20, y + 20, 0xFF05040A);
		graphics.fill(x - 1, y - 1, x + 19, y + 19, accent);
		graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFF20172A);
		graphics.fill(x + 2, y + 2, x + 17, y + 3, 0xFF0C0911);
		graphics.fill(x + 2, y + 2, x + 3, y + 17, 0xFF0C0911);
	}

	private static void renderInventoryFrames(
			final GuiGraphics graphics,
			final int left,
			final int top
	) {
		// A 3×9 grid of 18-pixel cells from y 83 ends at y 137; the hotbar row at 141 leaves a
		// 4-pixel gap.
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 9; column++) {
				renderInventorySlot(graphics, left + 7 + column * 18, top + 83 + row * 18);
			}
		}
		for (int column = 0; column < 9; column++) {
			renderInventorySlot(graphics, left + 7 + column * 18, top + 141);
		}
	}

	/**
	 * The innermost fill starts one pixel further in on the top and left only, which leaves an
	 * inset edge there.
	 */
	private static void renderInventorySlot(final GuiGraphics graphics, final int x, final int y) {
		graphics.fill(x, y, x + 18, y + 18, 0xFF08060C);
		graphics.fill(x + 1, y + 1, x + 17, y + 17, 0xFF32213C);
		graphics.fill(x + 2, y + 2, x + 17, y + 17, 0xFF17101F);
	}

	/**
	 * Draws a 41-pixel bar, cyan to the left of centre and red to the right, a 9-pixel square core
	 * with a 3-pixel bright centre, and two 3×3 sparks offset up-left and down-right.
	 */
	private static void renderEnergyLink(final GuiGraphics graphics, final int centerX, final int centerY) {
		graphics.fill(centerX - 20, centerY - 1, centerX + 21, centerY + 2, 0xFF07050B);
		graphics.fill(centerX - 19, centerY, centerX - 5, centerY + 1, 0xFF2BC8DD);
		graphics.fill(centerX + 5, centerY, centerX + 20, centerY + 1, 0xFFD93672);
		graphics.fill(centerX - 4, centerY - 4, centerX + 5, centerY + 5, 0xFF08050D);
		graphics.fill(centerX - 3, centerY - 3, centerX + 4, centerY + 4, 0xFF5C2B70);
		graphics.fill(centerX - 1, centerY - 1, centerX + 2, centerY + 2, 0xFFCBF8FF);
		graphics.fill(centerX - 14, centerY - 3, centerX - 11, centerY, 0xFF56EEFF);
		graphics.fill(centerX + 11, centerY + 2, centerX + 14, centerY + 5, 0xFFFF5A91);
	}

	private void renderRecipeBook(
			final GuiGraphics graphics,
			final int mouseX,
			final int mouseY
	) {
		// The book panel has the same height as the station and starts at bookLeft().
		int left = this.bookLeft();
		int top = this.topPos;
		graphics.fill(left, top, left + BOOK_WIDTH, top + SCREEN_HEIGHT, 0xFF05040A);
		graphics.fill(left + 2, top + 2, left + BOOK_WIDTH - 2, top + SCREEN_HEIGHT - 2, 0xFF533164);
		graphics.fill(left + 4, top + 4, left + BOOK_WIDTH - 4, top + SCREEN_HEIGHT - 4, 0xFF151020);
		graphics.fill(left + 6, top + 20, left + BOOK_WIDTH - 6, top + 22, 0xFF38D5E8);
		graphics.fill(left + 7, top + 21, left + BOOK_WIDTH - 7, top + 22, 0xFFE83B78);
		graphics.drawCenteredString(this.font, Component.translatable("gui.toolleveling.recipe_book"), left + (BOOK_WIDTH / 2), top + 8, 0xFFE7D8FF);

		// On page 4 this is index 8, the prestige entry; index 9 is past the list, so the loop
		// breaks.
		int firstRecipe = this.recipePage * RECIPES_PER_PAGE;
		for (int index = 0; index < RECIPES_PER_PAGE; index++) {
			int recipeIndex = firstRecipe + index;
			if (recipeIndex >= RECIPES.size()) {
				break;
			}
			// Cards are 57 pixels apart, 53 high with a 4-pixel gap, at top + 26 and top + 83;
			// renderRecipeTooltip uses the same positions.
			int cardY = top + 26 + index * 57;
			this.renderRecipeCard(graphics, RECIPES.get(recipeIndex), left + 7, cardY, mouseX, mouseY);
		}

		// Shown one-based, e.g. "1 / 5" on the first page.
		graphics.drawCenteredString(
				this.font,
				Component.translatable("gui.toolleveling.recipe_book.page", this.recipePage + 1, pageCount()),
				left + (BOOK_WIDTH / 2),
				top + 148,
				0xFFB8A6C9
		);
	}

	private void renderRecipeCard(
			final GuiGraphics graphics,
			final RecipeEntry recipe,
			final int x,
			final int y,
			final int mouseX,
			final int mouseY
	) {
		// These sizes must match the 144×53 hit box checked in renderRecipeTooltip.
		int width = 144;
		int height = 53;
		boolean hovered = isInside(mouseX, mouseY, x, y, width, height);
		// The accent colours the left stripe, the recipe name and the badge fill.
		int accent = recipeAccent(recipe);
		graphics.fill(x, y, x + width, y + height, hovered ? 0xFF6B407A : 0xFF352141);
		graphics.fill(x + 1, y + 1, x + width - 1, y + height - 1, hovered ? 0xFF24192D : 0xFF17101F);
		graphics.fill(x + 1, y + 1, x + 3, y + height - 1, accent);

		graphics.fill(x + 4, y + 3, x + 22, y + 21, 0xFF08060C);
		graphics.fill(x + 5, y + 4, x + 21, y + 20, 0xFF2D1D37);
		ItemStack material = new ItemStack(recipe.material());
		graphics.renderItem(material, x + 5, y + 4);

		graphics.drawString(this.font, recipe.name(), x + 25, y + 5, accent, false);
		// Wraps to 112 pixels and draws at most two lines; the full text appears only in the
		// tooltip.
		List<FormattedCharSequence> description = this.font.split(recipe.description(), width - 32);
		for (int line = 0; line < Math.min(2, description.size()); line++) {
			graphics.drawString(this.font, description.get(line), x + 25, y + 17 + line * 9, 0xFFC8BCD1, false);
		}

		// Wraps to 108 pixels so the text leaves room for the badge, and only the first line is
		// drawn.
		List<FormattedCharSequence> compatibility = this.font.split(recipe.compatibility(), width - 36);
		if (!compatibility.isEmpty()) {
			graphics.drawString(this.font, compatibility.getFirst(), x + 5, y + 41, 0xFF8DA7AD, false);
		}

		// The prestige card shows the max-level requirement; every other card shows its minimum
		// prestige.
		Component badge = recipe.prestigeRecipe()
				? Component.translatable("gui.toolleveling.level.short", ToolLevelingConfig.maxLevel())
				: Component.translatable("gui.toolleveling.prestige.short", recipe.minimumPrestige());
		// Four pixels of padding around the text; the badge is right-aligned 3 pixels in from the
		// card edge.
		int badgeWidth = this.font.width(badge) + 4;
		graphics.fill(x + width - badgeWidth - 3, y + 39, x + width - 3, y + 50, 0xFF08060C);
		graphics.fill(x + width - badgeWidth - 2, y + 40, x + width - 4, y + 49, accent);
		graphics.drawString(this.font, badge, x + width - badgeWidth, y + 41, 0xFF09060D, false);
	}

	private void renderRecipeBookIcon(final GuiGraphics graphics) {
		// Null until init has created the button.
		if (this.recipeBookButton == null) {
			return;
		}

		int x = this.recipeBookButton.getX() + 2;
		int y = this.recipeBookButton.getY() + 2;
		if (this.hasRecipeBookIcon) {
			// Scales the full 32×32 texture into a 20×20 area inside the 24-pixel button.
			graphics.blit(RECIPE_BOOK_ICON, x, y, 20, 20, 0.0F, 0.0F, 32, 32, 32, 32);
			return;
		}
		// Fallback book drawn from plain fills when the icon texture is missing
		x += 4;
		y += 4;
		graphics.fill(x, y + 1, x + 12, y + 12, 0xFF08060C);
		graphics.fill(x + 1, y, x + 6, y + 10, 0xFF37CFE2);
		graphics.fill(x + 6, y, x + 11, y + 10, 0xFFDA3C73);
		graphics.fill(x + 2, y + 2, x + 5, y + 3, 0xFFD6F9FF);
		graphics.fill(x + 7, y + 2, x + 10, y + 3, 0xFFFFD5E3);
		graphics.fill(x + 5, y + 1, x + 7, y + 11, 0xFF25152F);
		graphics.fill(x + 1, y + 10, x + 11, y + 12, 0xFF5A3268);
	}

	private void renderRecipeTooltip(
			final GuiGraphics graphics,
			final int mouseX,
			final int mouseY
	) {
		// Shows the tooltip for at most one card, the first hovered one, then returns.
		if (!this.recipeBookOpen) {
			return;
		}

		int firstRecipe = this.recipePage * RECIPES_PER_PAGE;
		for (int index = 0; index < RECIPES_PER_PAGE; index++) {
			int recipeIndex = firstRecipe + index;
			if (recipeIndex >= RECIPES.size()) {
				return;
			}
			// Recomputes the card positions from renderRecipeBook; the two must change together.
			int x = this.bookLeft() + 7;
			int y = this.topPos + 26 + index * 57;
			if (!isInside(mouseX, mouseY, x, y, 144, 53)) {
				continue;
			}

			RecipeEntry recipe = RECIPES.get(recipeIndex);
			ItemStack material = new ItemStack(recipe.material());
			// The prestige tooltip has four lines and no compatibility line; the others have five,
			// with the minimum prestige green at 0 and light purple above it.
			List<Component> tooltip = recipe.prestigeRecipe()
					? List.of(
					recipe.name().copy().withStyle(ChatFormatting.GOLD),
					Component.translatable("gui.toolleveling.recipe.material", material.getHoverName()).withStyle(ChatFormatting.GRAY),
					recipe.description().copy().withStyle(ChatFormatting.WHITE),
					Component.translatable(
							"gui.toolleveling.prestige.requirement",
							ToolLevelingConfig.maxLevel(),
							ToolLevelingConfig.maxPrestige()
					).withStyle(ChatFormatting.AQUA)
			)
					: List.of(
					recipe.name().copy().withStyle(ChatFormatting.AQUA),
					Component.translatable("gui.toolleveling.recipe.material", material.getHoverName()).withStyle(ChatFormatting.GRAY),
					recipe.description().copy().withStyle(ChatFormatting.WHITE),
					recipe.compatibility().copy().withStyle(ChatFormatting.GRAY),
					Component.translatable("gui.toolleveling.recipe.minimum_prestige", recipe.minimumPrestige())
							.withStyle(recipe.minimumPrestige() == 0 ? ChatFormatting.GREEN : ChatFormatting.LIGHT_PURPLE)
			);
			graphics.renderTooltip(this.font, tooltip, Optional.empty(), material, mouseX, mouseY);
			return;
		}
	}

	/**
	 * Gold for the prestige entry, purple for prestige 1, red-pink for 2, and cyan for any other
	 * value.
	 */
	private int recipeAccent(final RecipeEntry recipe) {
		if (recipe.prestigeRecipe()) {
			return 0xFFFFC44D;
		}
		return switch (recipe.minimumPrestige()) {
			case 1 -> 0xFFC36BFF;
			case 2 -> 0xFFFF5A78;
			default -> 0xFF45DEED;
		};
	}

	/**
	 * Depends on leftPos, which init centres using the expanded width while the book is open.
	 */
	private int bookLeft() {
		return this.leftPos + BASE_WIDTH + BOOK_GAP;
	}

	private static int expandedWidth() {
		return BASE_WIDTH + BOOK_WIDTH + BOOK_GAP;
	}

	/**
	 * Ceiling division: nine recipes at two per page gives five pages.
	 */
	private static int pageCount() {
		return (RECIPES.size() + RECIPES_PER_PAGE - 1) / RECIPES_PER_PAGE;
	}

	private static boolean isInside(
			final double mouseX,
			final double mouseY,
			final int x,
			final int y,
			final int width,
			final int height
	) {
		// Half-open bounds, so the right and bottom edges are outside.
		return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
	}

	/**
	 * The id forms the translation keys for the modifier name, description and compatibility text.
	 */
	private record RecipeEntry(
			String id,
			Item material,
			int minimumPrestige,
			boolean prestigeRecipe
	) {

		private Component name() {
			// The prestige entry reuses the prestige button's label key.
			return Component.translatable(this.prestigeRecipe
					? "gui.toolleveling.prestige"
					: "modifier.toolleveling." + this.id);
		}

		private Component description() {
			return Component.translatable("recipe.toolleveling." + this.id + ".description");
		}

		/**
		 * The prestige entry's compatibility text takes the configured max prestige as an
		 * argument; the others use a per-id key.
		 */
		private Component compatibility() {
			return this.prestigeRecipe
					? Component.translatable(
					"recipe.toolleveling.prestige.compatibility",
					ToolLevelingConfig.maxPrestige()
			)
					: Component.translatable("recipe.toolleveling." + this.id + ".compatibility");
		}
	}
}

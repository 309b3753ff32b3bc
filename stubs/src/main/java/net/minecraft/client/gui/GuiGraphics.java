// Host stand-in (Minecraft 1.21.1).
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.*;
import java.util.*;

import javax.annotation.Nullable;
import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.*;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;

/** Records the text and tooltips it draws, for tests to read. */
public class GuiGraphics {
	/**
	 * Paints into an in-memory ARGB image with AWT rather than through the game's render pipeline,
	 * and records every drawn string and tooltip; pushOffset and popOffset are not in the game's
	 * class and stand in for its pose-stack translation.
	 */
	private final BufferedImage image;
	private final Graphics2D text;
	private final Font font;
	private final ResourceManager resources;
	private final Map<ResourceLocation, Optional<BufferedImage>> textures = new HashMap<>();
	private final Deque<int[]> offsets = new ArrayDeque<>();
	private int offsetX;
	private int offsetY;
	private final List<DrawnText> drawnText = new ArrayList<>();
	private final List<List<String>> tooltips = new ArrayList<>();

	public GuiGraphics(@Nullable Minecraft minecraft, int width, int height) {
		this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		this.text = image.createGraphics();
		Font.prepare(text);
		this.font = minecraft != null ? minecraft.font : new Font();
		this.resources = minecraft != null ? minecraft.getResourceManager()
				: ResourceManager.fromClasspath(GuiGraphics.class.getClassLoader());
	}

	public record DrawnText(String text, int x, int y, int color) {
	}

	public Font font() {
		return font;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void save(Path png) {
		try {
			Files.createDirectories(png.toAbsolutePath().getParent());
			ImageIO.write(image, "png", png.toFile());
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}

	public List<DrawnText> getDrawnText() {
		return Collections.unmodifiableList(drawnText);
	}

	public List<List<String>> getTooltips() {
		return Collections.unmodifiableList(tooltips);
	}

	public void pushOffset(int dx, int dy) {
		offsets.push(new int[] {offsetX, offsetY});
		offsetX += dx;
		offsetY += dy;
	}

	public void popOffset() {
		int[] previous = offsets.pop();
		offsetX = previous[0];
		offsetY = previous[1];
	}

	public void fill(int x1, int y1, int x2, int y2, int argb) {
		int left = Math.max(0, Math.min(x1, x2) + offsetX);
		int right = Math.min(image.getWidth(), Math.max(x1, x2) + offsetX);
		int top = Math.max(0, Math.min(y1, y2) + offsetY);
		int bottom = Math.min(image.getHeight(), Math.max(y1, y2) + offsetY);
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				blend(x, y, argb);
			}
		}
	}

	private void blend(int x, int y, int argb) {
		int alpha = argb >>> 24;
		if (alpha == 0) {
			return;
		}
		if (alpha == 255) {
			image.setRGB(x, y, argb);
			return;
		}
		int below = image.getRGB(x, y);
		float a = alpha / 255.0F;
		float b = (below >>> 24) / 255.0F * (1.0F - a);
		float out = a + b;
		int result = Math.round(out * 255.0F) << 24;
		for (int shift = 0; shift <= 16; shift += 8) {
			float channel = (((argb >> shift) & 0xFF) * a + ((below >> shift) & 0xFF) * b) / out;
			result |= Math.round(channel) << shift;
		}
		image.setRGB(x, y, result);
	}

	public int drawString(Font font, Component component, int x, int y, int color, boolean dropShadow) {
		return drawText(font, component.getString(), x, y, color, component.getStyle().color(), dropShadow);
	}

	public int drawString(Font font, FormattedCharSequence sequence, int x, int y, int color, boolean dropShadow) {
		return drawText(font, sequence.text(), x, y, color, sequence.color(), dropShadow);
	}

	public void drawCenteredString(Font font, Component component, int centerX, int y, int color) {
		drawString(font, component, centerX - font.width(component) / 2, y, color, true);
	}

	private int drawText(Font font, String string, int x, int y, int color, @Nullable Integer styleColor, boolean shadow) {
		if (styleColor != null) {
			color = (color & 0xFF000000) | (styleColor & 0xFFFFFF);
		}
		if ((color & 0xFC000000) == 0) {
			color |= 0xFF000000;
		}
		int end = x + font.width(string);
		if (string.isEmpty()) {
			return end;
		}
		drawnText.add(new DrawnText(string, x + offsetX, y + offsetY, color));
		text.setFont(font.awtFont);
		if (shadow) {
			text.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
			text.drawString(string, x + offsetX + 1, y + offsetY + Font.BASELINE + 1);
		}
		text.setColor(new Color(color, true));
		text.drawString(string, x + offsetX, y + offsetY + Font.BASELINE);
		return end;
	}

	/**
	 * Paints a flat square tinted by a hash of the item's registry name, not the item's model or
	 * icon.
	 */
	public void renderItem(ItemStack stack, int x, int y) {
		if (stack.isEmpty()) {
			return;
		}
		int hash = String.valueOf(BuiltInRegistries.ITEM.getKey(stack.getItem())).hashCode();
		int rgb = Color.HSBtoRGB((hash & 0xFFFF) / 65536.0F, 0.45F + ((hash >>> 16) & 0xFF) / 640.0F, 0.9F);
		fill(x + 1, y + 1, x + 15, y + 15, 0xFF101010);
		fill(x + 2, y + 2, x + 14, y + 14, 0xFF000000 | rgb);
	}

	public void blit(ResourceLocation texture, int x, int y, int width, int height, float uOffset, float vOffset,
			int uWidth, int vHeight, int textureWidth, int textureHeight) {
		BufferedImage source = textures.computeIfAbsent(texture, this::loadTexture).orElse(null);
		// A texture that cannot be loaded draws nothing here, whereas the game draws its
		// missing-texture pattern.
		if (source == null || width <= 0 || height <= 0) {
			return;
		}
		float scaleX = (float) source.getWidth() / textureWidth;
		float scaleY = (float) source.getHeight() / textureHeight;
		for (int dy = 0; dy < height; dy++) {
			int ty = y + dy + offsetY;
			int sy = (int) ((vOffset + (dy + 0.5F) * vHeight / height) * scaleY);
			for (int dx = 0; dx < width; dx++) {
				int tx = x + dx + offsetX;
				int sx = (int) ((uOffset + (dx + 0.5F) * uWidth / width) * scaleX);
				if (tx >= 0 && ty >= 0 && tx < image.getWidth() && ty < image.getHeight()
						&& sx >= 0 && sy >= 0 && sx < source.getWidth() && sy < source.getHeight()) {
					blend(tx, ty, source.getRGB(sx, sy));
				}
			}
		}
	}

	private Optional<BufferedImage> loadTexture(ResourceLocation texture) {
		try (InputStream in = resources.getResource(texture).orElseThrow(FileNotFoundException::new).open()) {
			return Optional.ofNullable(ImageIO.read(in));
		} catch (IOException exception) {
			return Optional.empty();
		}
	}

	/**
	 * The visual component and the stack are ignored, whereas the game adds the visual as an extra
	 * tooltip element.
	 */
	public void renderTooltip(Font font, List<Component> lines, Optional<TooltipComponent> visual, ItemStack stack,
			int mouseX, int mouseY) {
		renderTooltip(font, lines.stream().map(Component::getVisualOrderText).toList(), mouseX, mouseY);
	}

	public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
		if (lines.isEmpty()) {
			return;
		}
		tooltips.add(lines.stream().map(FormattedCharSequence::text).toList());
		int width = lines.stream().mapToInt(font::width).max().orElse(0);
		int height = lines.size() * 10 - 2;
		int x = mouseX + 12;
		int y = mouseY - 12;
		if (x + offsetX + width + 4 > image.getWidth()) {
			x = mouseX - 16 - width;
		}
		if (y + offsetY + height + 4 > image.getHeight()) {
			y = image.getHeight() - offsetY - height - 4;
		}
		x = Math.max(4 - offsetX, x);
		y = Math.max(4 - offsetY, y);
		// A flat three-layer frame approximates the game's tooltip background, which uses a
		// gradient border.
		fill(x - 4, y - 4, x + width + 4, y + height + 4, 0xF0100010);
		fill(x - 3, y - 3, x + width + 3, y + height + 3, 0x805000FF);
		fill(x - 2, y - 2, x + width + 2, y + height + 2, 0xF0100010);
		for (int line = 0; line < lines.size(); line++) {
			drawString(font, lines.get(line), x, y + line * 10, 0xFFFFFFFF, true);
		}
	}
}

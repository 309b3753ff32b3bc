// Host stand-in (Minecraft 1.21.1).
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.*;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures and wraps text with an 8-point AWT sans-serif font, not the game's glyph fonts, so
 * widths differ from Minecraft's; split keeps only the outer component's color and drops all other
 * styling.
 */
public class Font {
	static final int BASELINE = 7;

	final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
	private final FontMetrics metrics;

	public Font() {
		Graphics2D graphics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
		prepare(graphics);
		this.metrics = graphics.getFontMetrics(awtFont);
		graphics.dispose();
	}

	static void prepare(Graphics2D graphics) {
		graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
	}

	public int width(String text) {
		return text.isEmpty() ? 0 : metrics.stringWidth(text) + 1;
	}

	public int width(FormattedText text) {
		return width(text.getString());
	}

	public int width(FormattedCharSequence text) {
		return width(text.text());
	}

	public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
		Integer color = text instanceof Component component ? component.getStyle().color() : null;
		List<FormattedCharSequence> lines = new ArrayList<>();
		String string = text.getString();
		if (string.isEmpty()) {
			return lines;
		}
		for (String paragraph : string.split("\n", -1)) {
			wrap(paragraph, maxWidth).forEach(line -> lines.add(FormattedCharSequence.forward(line, color)));
		}
		return lines;
	}

	private List<String> wrap(String paragraph, int maxWidth) {
		List<String> lines = new ArrayList<>();
		String line = "";
		for (String word : paragraph.split(" ", -1)) {
			String candidate = line.isEmpty() ? word : line + " " + word;
			if (width(candidate) <= maxWidth) {
				line = candidate;
				continue;
			}
			if (!line.isEmpty()) {
				lines.add(line);
			}
			while (word.length() > 1 && width(word) > maxWidth) {
				int cut = 1;
				while (cut < word.length() - 1 && width(word.substring(0, cut + 1)) <= maxWidth) {
					cut++;
				}
				lines.add(word.substring(0, cut));
				word = word.substring(cut);
			}
			line = word;
		}
		if (!line.isEmpty() || lines.isEmpty()) {
			lines.add(line);
		}
		return lines;
	}
}

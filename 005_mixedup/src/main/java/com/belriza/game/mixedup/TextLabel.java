/*
 * Draws text inside its bounds. Setters and property parsing fill in position, size, font, colours
 * and alignment. Paint fills the optional background, then draws each line offset by the alignment
 * factors. The changed flag records a text or font change until the next paint, and invalidate
 * marks the label and its parents dirty.
 */
package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text in a box. Its property string sets x, y, width, height, font, colorfg, colorbg (a
 * background colour fills the box), alignh (left, center, right) and alignv (top, center,
 * bottom). Lines are separated by '|'. While disabled it paints nothing.
 */
public class TextLabel extends ImageElement implements Positionable, Attributable {
	public String text = "";
	public Font font;
	public Color foreground = Color.white;
	public Color background;
	/**
	 * Alignment factors 0, 1 and 2 mean start, center and end; paint multiplies the free space by
	 * the factor and halves it.
	 */
	public int alignH = 1;
	public int alignV = 1;
	public boolean changed = true;

	public TextLabel(String text, String props) {
		setText(text);
		PropertyParser.parseProperties(props, this);
	}

	public void setText(String value) {
		text = value == null ? "" : value;
		changed = true;
		invalidate();
	}

	public String getText() {
		return text;
	}

	public void setFont(Font value) {
		font = value;
		changed = true;
	}

	/** Whether the text changed since it was last painted. */
	public boolean hasChanged() {
		return changed;
	}

	public void setX(int x) {
		bounds.x = x;
		invalidate();
	}

	public void setY(int y) {
		bounds.y = y;
		invalidate();
	}

	public void setAttribute(String name, String value) {
		try {
			// Names match ignoring case and unknown names go to acceptLine. Any exception in this
			// chain, including align's for an unknown word, hands the pair to acceptPair instead.
			if (name.equalsIgnoreCase(PropertyParser.X)) {
				bounds.x = PropertyParser.parseIntValue(value);
			} else if (name.equalsIgnoreCase(PropertyParser.Y)) {
				bounds.y = PropertyParser.parseIntValue(value);
			} else if (name.equalsIgnoreCase(PropertyParser.WIDTH)) {
				bounds.width = PropertyParser.parseIntValue(value);
			} else if (name.equalsIgnoreCase(PropertyParser.HEIGHT)) {
				bounds.height = PropertyParser.parseIntValue(value);
			} else if (name.equalsIgnoreCase(PropertyParser.FONT)) {
				font = PropertyParser.parseFont(value);
			} else if (name.equalsIgnoreCase(PropertyParser.COLORFG)) {
				foreground = PropertyParser.parseColor(value);
			} else if (name.equalsIgnoreCase(PropertyParser.COLORBG)) {
				background = PropertyParser.parseColor(value);
			} else if (name.equalsIgnoreCase(PropertyParser.ALIGNH)) {
				alignH = align(value, PropertyParser.LEFT, PropertyParser.RIGHT);
			} else if (name.equalsIgnoreCase(PropertyParser.ALIGNV)) {
				alignV = align(value, PropertyParser.TOP, PropertyParser.BOTTOM);
			} else {
				PropertyParser.acceptLine(name);
			}
		} catch (Exception e) {
			PropertyParser.acceptPair(name, value);
		}
	}

	private static int align(String value, String first, String last) {
		if (value.equalsIgnoreCase(first)) {
			return 0;
		}
		if (value.equalsIgnoreCase(last)) {
			return 2;
		}
		if (value.equalsIgnoreCase(PropertyParser.CENTER)) {
			return 1;
		}
		throw new IllegalArgumentException(value);
	}

	public void paint(Graphics g) {
		// Both flags clear before the enabled check, so a disabled label also counts as painted.
		changed = false;
		dirty = false;
		if (!enabled) {
			return;
		}
		if (background != null) {
			g.setColor(background);
			g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		if (font != null) {
			g.setFont(font);
		}
		FontMetrics metrics = g.getFontMetrics();
		StringList lines = PropertyParser.splitTokensWithEmpty(text, "|", false, true);
		int lineHeight = metrics.getHeight();
		// Example: with height 100 and two lines of 20 px, alignV 1 gives top = y + (100 - 40) * 1
		// / 2 = y + 30, and alignV 2 gives y + 60, flush with the bottom. Text taller than the box
		// gives a negative offset.
		int top = bounds.y + (bounds.height - lineHeight * lines.size()) * alignV / 2;
		g.setColor(foreground);
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			int left = bounds.x + (bounds.width - metrics.stringWidth(line)) * alignH / 2;
			// drawString takes a baseline, so the ascent moves each line down from its top edge.
			g.drawString(line, left, top + i * lineHeight + metrics.getAscent());
		}
	}
}

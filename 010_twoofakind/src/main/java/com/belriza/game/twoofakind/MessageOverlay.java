/*
 * Draws a filled box with a one-pixel border and the text centred in it. The settings are read
 * once, in the constructor; draw reads every field again on each call.
 */
package com.belriza.game.twoofakind;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A short message in a box over the game, such as "Sound off". The settings are a markup string:
 * x, y, width, height, color (text) and background.
 */
public class MessageOverlay {
	private String text;
	int x = 150;
	int y = 180;
	int width = 200;
	int height = 40;
	private Color color = Color.white;
	private Color background = Color.darkGray;

	/**
	 * Keys match without regard to case, and a later entry for the same key wins. Defaults hold
	 * for any key left out, an unknown key is reported and skipped, and a malformed number throws
	 * NumberFormatException.
	 */
	public MessageOverlay(String text, String settings) {
		this.text = text;
		String[][] pairs = Strings.entries(settings);
		for (int i = 0; i < pairs.length; i++) {
			String key = pairs[i][0];
			String value = pairs[i][1];
			if (key.equalsIgnoreCase("x")) {
				x = Strings.parseInt(value);
			} else if (key.equalsIgnoreCase("y")) {
				y = Strings.parseInt(value);
			} else if (key.equalsIgnoreCase("width")) {
				width = Strings.parseInt(value);
			} else if (key.equalsIgnoreCase("height")) {
				height = Strings.parseInt(value);
			} else if (key.equalsIgnoreCase("color")) {
				color = Strings.parseColor(value);
			} else if (key.equalsIgnoreCase("background")) {
				background = Strings.parseColor(value);
			} else {
				Strings.reportUnknownProperty(key);
			}
		}
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void draw(Graphics g) {
		g.setColor(background);
		g.fillRect(x, y, width, height);
		g.setColor(color);
		// drawRect covers width+1 by height+1 pixels, so taking 1 off keeps the border on the
		// box's edge.
		g.drawRect(x, y, width - 1, height - 1);
		FontMetrics metrics = g.getFontMetrics();
		// The baseline goes near the middle: with height 40 and an ascent of 12, it sits at y + 26
		// - 2 = y + 24.
		g.drawString(text, x + (width - metrics.stringWidth(text)) / 2, y + (height + metrics.getAscent()) / 2 - 2);
	}
}

/*
 * Draws text centred in a rectangle over a translucent box sized to fit the text. The box is dark
 * blue when highlighted, which is the default, and dark red otherwise. A positive fontSize
 * replaces the size of the inherited font. draw sizes the box from the widest line and the number
 * of lines, then lets the label draw the text on top.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A message centred over an area (the board), on a box that is dark blue for information and dark
 * red for errors and dialogs.
 */
public class MessageBox extends TextLabel2
{
	public int fontSize;
	public boolean highlighted = true;

	public MessageBox(String text, int x, int y, int width, int height)
	{
		super(text, null);
		setBounds(x, y, width, height);
	}

	public void setFontSize(int size)
	{
		fontSize = size;
		repaint();
	}

	public void setHighlighted(boolean highlighted)
	{
		this.highlighted = highlighted;
		repaint();
	}

	public Font getDrawFont(Graphics g)
	{
		Font drawFont = super.getDrawFont(g);
		// deriveFont with a float changes only the size and keeps the family and style.
		return fontSize > 0 ? drawFont.deriveFont((float)fontSize) : drawFont;
	}

	public void draw(Graphics g)
	{
		FontMetrics metrics = g.getFontMetrics(getDrawFont(g));
		StringList lines = ColorParser.split(text, "\n", false, true);
		int width = 0;
		for (int i = 0; i < lines.size(); i++)
			width = Math.max(width, metrics.stringWidth(lines.get(i)));
		int height = lines.size() * metrics.getHeight();
		g.setColor(highlighted ? new Color(0, 0, 96, 200) : new Color(112, 0, 0, 200));
		// Pads the text by 16 pixels on the left and right and 10 above and below. For example, a
		// 100x40 text block in a 300x200 area gives a 132x60 box at offset (84, 70) within the
		// bounds.
		g.fillRect(bounds.x + (bounds.width - width) / 2 - 16, bounds.y + (bounds.height - height) / 2 - 10, width + 32, height + 20);
		super.draw(g);
	}
}

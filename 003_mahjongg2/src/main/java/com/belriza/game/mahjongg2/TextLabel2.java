/*
 * Draws one or more lines of text within a rectangle. The settings come from an attribute string
 * parsed once in the constructor, and later changes go through setters, each of which requests a
 * repaint. Text is split into lines, the block is centred vertically, and each line is placed by
 * align: 0 left, 1 centre (the default), 2 right. With no font set, the Graphics' current font is
 * used; subclasses change the font by overriding getDrawFont.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Text drawn with an AWT font inside its bounds. The attribute string sets x, y, width, height,
 * font ("name,style,size"), color and align (left, center or right), as "key=value;key=value".
 * Lines are split at "\n" and centred vertically.
 */
public class TextLabel2 extends Widget implements Animatable
{
	public String text = "";
	public Font font;
	public Color textColor = Color.white;
	public int align = 1;

	public TextLabel2(String text, String attributes)
	{
		setText(text);
		// A null attribute string leaves the bounds as the base class set them, and the default
		// font, colour and alignment.
		if (attributes == null)
			return;
		StringList items = ColorParser.split(attributes, ";", true, false);
		for (int i = 0; i < items.size(); i++)
		{
			int separator = items.get(i).indexOf('=');
			// Entries with no '=', or with '=' first (an empty key), are skipped.
			if (separator > 0)
				setAttribute(items.get(i).substring(0, separator).trim(), items.get(i).substring(separator + 1).trim());
		}
	}

	public void setAttribute(String name, String value)
	{
		try
		{
			// Keys match regardless of case. If a value fails to parse, it is reported along with
			// its key, and the field keeps its earlier value.
			if (name.equalsIgnoreCase("x"))
				bounds.x = ColorParser.parseInt(value);
			else if (name.equalsIgnoreCase("y"))
				bounds.y = ColorParser.parseInt(value);
			else if (name.equalsIgnoreCase("width"))
				bounds.width = ColorParser.parseInt(value);
			else if (name.equalsIgnoreCase("height"))
				bounds.height = ColorParser.parseInt(value);
			else if (name.equalsIgnoreCase("font"))
				font = ColorParser.parseFont(value);
			else if (name.equalsIgnoreCase("color"))
				textColor = ColorParser.parseColor(value);
			else if (name.equalsIgnoreCase("align"))
				align = value.equalsIgnoreCase("left") ? 0 : value.equalsIgnoreCase("right") ? 2 : 1;
			else
				ColorParser.reportUnknown(name);
		}
		catch (Exception e)
		{
			ColorParser.reportInvalid(name, value);
		}
	}

	public void setTextRaw(String text)
	{
		// Null becomes the empty string, so draw and getText never see null.
		this.text = text == null ? "" : text;
		repaint();
	}

	public void setText(String text)
	{
		setTextRaw(text);
	}

	public String getText()
	{
		return text;
	}

	public void setFont(Font font)
	{
		this.font = font;
		repaint();
	}

	public void setTextColor(Color color)
	{
		textColor = color;
		repaint();
	}

	public int getX()
	{
		return bounds.x;
	}

	public int getY()
	{
		return bounds.y;
	}

	public void move(int x, int y)
	{
		bounds.setLocation(x, y);
		repaint();
	}

	public void setSize(int width, int height)
	{
		bounds.setSize(width, height);
		repaint();
	}

	public Font getDrawFont(Graphics g)
	{
		return font != null ? font : g.getFont();
	}

	public void draw(Graphics g)
	{
		Font drawFont = getDrawFont(g);
		g.setFont(drawFont);
		FontMetrics metrics = g.getFontMetrics(drawFont);
		StringList lines = ColorParser.split(text, "\n", false, true);
		int y = bounds.y + (bounds.height - lines.size() * metrics.getHeight()) / 2 + metrics.getAscent();
		g.setColor(textColor);
		for (int i = 0; i < lines.size(); i++)
		{
			int width = metrics.stringWidth(lines.get(i));
			// A line wider than the bounds starts left of bounds.x when it is centred or
			// right-aligned.
			int x = align == 0 ? bounds.x : align == 2 ? bounds.x + bounds.width - width : bounds.x + (bounds.width - width) / 2;
			g.drawString(lines.get(i), x, y + i * metrics.getHeight());
		}
		dirty = false;
	}

	public void paint(Graphics g)
	{
		if (visible)
			draw(g);
	}
}

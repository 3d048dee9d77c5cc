/*
 * Draws one line of text into a rectangle with AWT, styled by a ';'-separated key=value string
 * that Parser.parseAttributes hands to setAttribute in order. Unset keys keep the defaults: a 200
 * x 20 box at 0,0, Dialog 14 plain, white text, no background, centred. render draws only while
 * active; draw fills the background if one is set, then places the text by align and centres it
 * vertically.
 */
package com.belriza.game.caramba;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text box drawn with AWT Graphics, styled by a string such as
 * "x=10;y=400;width=300;height=30;font=Dialog;size=14;color=#ffffff;background=#000000;align=center".
 */
public class LogoAnimation extends Element implements Updatable
{
	private String text;
	private boolean active = true;
	private String fontName = "Dialog";
	private int fontSize = 14;
	private int fontStyle = Font.PLAIN;
	private Color color = Color.white;
	private Color background = null;
	/**
	 * 0 left, 1 right, 2 centred; any align word other than left or right centres.
	 */
	private int align = 2;

	public LogoAnimation(String text, String style)
	{
		this.text = text;
		sourceRect.setBounds(0, 0, 200, 20);
		if (style != null)
			Parser.parseAttributes(style, this);
	}

	public void setAttribute(String key, String value)
	{
		try
		{
			if (key.equalsIgnoreCase("x"))
				sourceRect.x = Parser.parseInt(value);
			else if (key.equalsIgnoreCase("y"))
				sourceRect.y = Parser.parseInt(value);
			else if (key.equalsIgnoreCase("width"))
				sourceRect.width = Parser.parseInt(value);
			else if (key.equalsIgnoreCase("height"))
				sourceRect.height = Parser.parseInt(value);
			else if (key.equalsIgnoreCase("font"))
				fontName = value;
			else if (key.equalsIgnoreCase("size"))
				fontSize = Parser.parseInt(value);
			else if (key.equalsIgnoreCase("bold"))
				fontStyle = Parser.parseBoolean(value) ? Font.BOLD : Font.PLAIN;
			else if (key.equalsIgnoreCase("color"))
				color = Parser.parseColor(value);
			else if (key.equalsIgnoreCase("background"))
				background = Parser.parseColor(value);
			else if (key.equalsIgnoreCase("align"))
				align = value.equalsIgnoreCase("left") ? 0 : value.equalsIgnoreCase("right") ? 1 : 2;
			else
				Parser.unknownAttribute(key);
		}
		catch (Exception e)
		{
			// A bad number, colour or boolean is logged and the earlier value stays.
			Parser.invalidValue(key, value);
		}
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	public void setActive(boolean active)
	{
		this.active = active;
	}

	public boolean isActive()
	{
		return active;
	}

	public void render(Graphics g)
	{
		if (active)
			draw(g);
	}

	public void draw(Graphics g)
	{
		if (text == null)
			return;
		if (background != null)
		{
			g.setColor(background);
			g.fillRect(sourceRect.x, sourceRect.y, sourceRect.width, sourceRect.height);
		}
		g.setFont(new Font(fontName, fontStyle, fontSize));
		FontMetrics fm = g.getFontMetrics();
		int w = fm.stringWidth(text);
		int x = sourceRect.x;
		// Centred text wider than the box gets a negative offset and starts left of it.
		if (align == 2)
			x += (sourceRect.width - w) / 2;
		else if (align == 1)
			x += sourceRect.width - w;
		// Baseline centring: for height 30, ascent 11 and descent 3, y = top + (30 + 11 - 3) / 2 =
		// top + 19.
		int y = sourceRect.y + (sourceRect.height + fm.getAscent() - fm.getDescent()) / 2;
		g.setColor(color);
		g.drawString(text, x, y);
	}
}

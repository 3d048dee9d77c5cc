/*
 * Draws a loading screen: the applet is filled with its background colour, and a gray outlined
 * bar, centred and half the applet's width, fills in white as advance counts loaded resources
 * against the total given to setResourceCount. Each change repaints the applet, and finish asks
 * the registry to show the next screen.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The loading screen: a progress bar over the resources still to load. finish() moves on to the
 * next screen.
 */
public class GameLoop extends Scene
{
	public GameApplet applet;
	public int resourceCount;
	public int loaded;

	public GameLoop(GameApplet applet)
	{
		super("Loading");
		this.applet = applet;
	}

	public void setResourceCount(int count)
	{
		resourceCount = count;
		loaded = 0;
		applet.repaint();
	}

	public void advance()
	{
		loaded++;
		applet.repaint();
	}

	public void finish()
	{
		applet.getRegistry().next();
	}

	public void paint(Graphics g)
	{
		int width = applet.getSize().width;
		int height = applet.getSize().height;
		g.setColor(applet.getBackgroundColor());
		g.fillRect(0, 0, width, height);
		int barWidth = width / 2;
		int x = (width - barWidth) / 2;
		int y = height / 2 - 5;
		g.setColor(Color.gray);
		g.drawRect(x, y, barWidth, 10);
		// With no total set, the fill is skipped, which avoids dividing by zero.
		if (resourceCount > 0)
		{
			g.setColor(Color.white);
			// The fill scales with progress: with a 200-pixel bar and 3 of 12 loaded, it is 197 *
			// 3 / 12 = 49 pixels wide.
			g.fillRect(x + 2, y + 2, (barWidth - 3) * loaded / resourceCount, 7);
		}
	}
}

package com.belriza.game.mahjongg2;

import java.awt.Graphics;

/**
 * What the applet shows: it paints a whole frame, updates once per tick and can be asked to
 * repaint everything.
 */
public abstract class Screen
{
	public abstract void draw(Graphics g);

	public abstract void refresh();

	public abstract void invalidate();
}

/*
 * A drawable that keeps a bounds rectangle; setBounds, and so the four-argument constructor, also
 * calls invalidate, while the empty constructor leaves the rectangle empty.
 */
package com.belriza.game.mahjongg2;

import java.awt.Rectangle;

/**
 * A drawable with bounds.
 */
public class Widget extends Drawable
{
	public Rectangle bounds = new Rectangle();

	public Widget()
	{
	}

	public Widget(int x, int y, int width, int height)
	{
		setBounds(x, y, width, height);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		bounds.setBounds(x, y, width, height);
		invalidate();
	}
}

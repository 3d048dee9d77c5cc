package com.belriza.game.caramba;

import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Something a scene draws over itself with AWT Graphics: a text box or a transition effect.
 */
public class Element
{
	public Rectangle sourceRect = new Rectangle();
	private int layer;

	public int getX()
	{
		return sourceRect.x;
	}

	public int getY()
	{
		return sourceRect.y;
	}

	public int getLayer()
	{
		return layer;
	}

	public void setLayer(int layer)
	{
		this.layer = layer;
	}

	public boolean isFinished()
	{
		return false;
	}

	public void render(Graphics g)
	{
	}
}

/*
 * Holds a colour and a step counter that advance and retreat move by one between 0 and maxStep.
 * Each move marks the object dirty, and reaching either end marks it done; paint only selects the
 * colour.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;

public class ColorCounter extends Drawable
{

	public ColorCounter(Color color, int width, int height)
	{
		this.color = color;
		// The width and height are kept in x and y.
		x = width;
		y = height;
		alpha = 255;
		step = 0;
	}

	public void retreat()
	{
		step--;
		if(step <= 0)
		{
			step = 0;
			setDone(true);
		}
		markDirty();
	}

	public void advance()
	{
		step++;
		if(step >= maxStep)
		{
			step = maxStep;
			setDone(true);
		}
		markDirty();
	}

	public boolean isAtStart()
	{
		return step == 0;
	}

	public boolean isAtEnd()
	{
		return step == maxStep;
	}

	public void paint(Graphics g)
	{
		g.setColor(color);
	}

	public void reset()
	{
		step = 0;
	}

	public void skipToEnd()
	{
		step = maxStep;
	}

	public Color color;
	public int x;
	public int y;
	/**
	 * Left at 0 by the constructor, so advance stops at once unless a subclass sets it.
	 */
	public int maxStep;
	public int step;
}

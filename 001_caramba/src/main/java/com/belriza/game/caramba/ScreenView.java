package com.belriza.game.caramba;

import java.awt.Graphics;

/** What the applet paints and steps: the active scene. */
public interface ScreenView
{
	public void draw(Graphics g);
	public void screenChanged();
	public void invalidate();
}

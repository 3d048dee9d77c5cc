package com.belriza.game.mixedup;

import java.awt.Graphics;

/**
 * What the applet drives on its current screen: a step of the game clock, a frame, and a request
 * to paint everything again.
 */
public interface ChildContainer {
	public void render(Graphics g);

	public void redraw();

	public void invalidate();
}

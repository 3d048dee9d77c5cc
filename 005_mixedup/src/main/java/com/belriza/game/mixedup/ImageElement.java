package com.belriza.game.mixedup;

import java.awt.Rectangle;

/**
 * A node with a place and size on the screen.
 */
public class ImageElement extends UiNode {
	public Rectangle bounds = new Rectangle();
	public boolean visible = true;

	public void setBounds(int x, int y, int width, int height) {
		bounds.setBounds(x, y, width, height);
		invalidate();
	}

	public Rectangle getBounds() {
		return bounds;
	}
}

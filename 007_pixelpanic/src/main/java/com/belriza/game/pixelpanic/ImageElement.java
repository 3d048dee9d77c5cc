/*
 * Paints only when dirty, visible, useImage is set and an image exists. It copies the image's
 * pixels at the element's own bounds to the same place on screen.
 */
package com.belriza.game.pixelpanic;

import java.awt.Graphics;
import java.awt.Image;

public class ImageElement extends VisualElement {
	public boolean useImage = false;
	public Image image;

	public void paint(Graphics g) {
		if (dirty == true && useImage == true && image != null && visible == true) {
			// draw the image
			g.drawImage(image, super.bounds.x, super.bounds.y, super.bounds.x + super.bounds.width, super.bounds.y
					+ super.bounds.height, super.bounds.x, super.bounds.y, super.bounds.x + super.bounds.width,
					super.bounds.y + super.bounds.height, null);
		}
	}

	/**
	 * Without the image, the inherited invalidate() runs instead of only setting dirty.
	 */
	public void invalidate() {
		if (useImage == true) {
			dirty = true;
		} else {
			super.invalidate();
		}
	}
}

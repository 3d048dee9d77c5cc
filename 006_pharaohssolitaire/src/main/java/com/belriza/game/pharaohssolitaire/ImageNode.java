/*
 * Draws an AWT image, whole or in part, at the node position or at a given point.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Displays an artwork element on screen at runtime
 */
public class ImageNode extends Sprite {
    public Image image;

    public void drawAt(Graphics g, int x, int y) {
        if (this.image != null) {
            // With lastBounds set, only that source rectangle is copied, at its own size, with its
            // top-left corner at x and y.
            if (lastBounds != null) {
                g.drawImage(this.image, x, y, x + lastBounds.width, y + lastBounds.height,
                  lastBounds.x, lastBounds.y, lastBounds.x + lastBounds.width, lastBounds.y + lastBounds.height, null);
            } else {
                g.drawImage(this.image, x, y, null);
            }
        }
    }

    public void draw(Graphics g) {
        drawAt(g, getX(), getY());
    }
}

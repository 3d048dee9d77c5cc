/*
 * Paints its image with the top-left corner at the public x and y. The Positionable setters let
 * effects move it, and a null image paints nothing.
 */
package com.belriza.game.pixelpanic;

import java.awt.Graphics;
import java.awt.Image;

/**
 * An image drawn at a position that effects may move.
 */
public class MovingSprite extends DecoratedWidget implements Positionable {
    public int x;
    public int y;
    public Image image;

    public MovingSprite(int x, int y, Image image) {
        this.x = x;
        this.y = y;
        this.image = image;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void paint(Graphics g) {
        if (image != null) {
            // With a null observer, no repaint is requested if the image is still loading.
            g.drawImage(image, x, y, null);
        }
    }
}

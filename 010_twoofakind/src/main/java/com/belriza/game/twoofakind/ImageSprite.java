/*
 * Draws its AWT Image at the item's own position or at given coordinates. When sourceRect is set,
 * only that region is copied, unscaled, and nothing is drawn while image is null.
 */
package com.belriza.game.twoofakind;

import java.awt.Graphics;
import java.awt.Image;

public class ImageSprite extends BoardItem {
    public Image image;

    public void drawAt(Graphics g, int x, int y) {
        if (image != null) {
            if (sourceRect != null) {
                g.drawImage(image, x, y, x + sourceRect.width, y + sourceRect.height, sourceRect.x, sourceRect.y, sourceRect.x + sourceRect.width, sourceRect.y + sourceRect.height, null);
            } else {
                g.drawImage(image, x, y, null);
            }
        }
    }

    public void draw(Graphics g) {
        drawAt(g, getX(), getY());
    }
}

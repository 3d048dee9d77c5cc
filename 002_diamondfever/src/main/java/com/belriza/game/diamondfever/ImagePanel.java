/*
 * Widget that can paint an image as its backdrop. paint draws only when visible, enabled, useImage
 * is set and an image is present.
 */
package com.belriza.game.diamondfever;

import java.awt.Graphics;
import java.awt.Image;

public class ImagePanel extends Widget {
    public boolean useImage;
    public Image image;

    public ImagePanel() {
        useImage = false;
    }

    public void paint(Graphics g) {
        if (!(visible) || !(useImage) || image == null || !(enabled)) {
            return;
        } else {
            // The source and destination rectangles match, so the image is used at screen scale
            // and only the area under the bounds shows.
            g.drawImage(image, bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height,
                bounds.x, bounds.y, bounds.x + bounds.width, bounds.y + bounds.height, null);
            return;
        }
    }

    public void invalidate() {
        if (useImage) {
            // With an image backdrop, invalidation only sets visible and skips the base
            // invalidate.
            visible = true;
        } else {
            super.invalidate();
        }
    }

}

/*
 * Actor that draws an AWT Image at its position, or only its sourceRect region when one is set.
 */
package com.belriza.game.mirrormagic;

import java.awt.Graphics;
import java.awt.Image;

public class ImageSprite extends Actor {
    public Image image;
    
    public void drawAt (Graphics g, int x, int y) {
	// With sourceRect set, that region is copied unscaled to (x, y); with no image nothing is
	// drawn.
	if (image != null)
            if (this.sourceRect != null)
                g.drawImage (image, x, y, x+this.sourceRect.width, y+this.sourceRect.height,
                             this.sourceRect.x, this.sourceRect.y, this.sourceRect.x+this.sourceRect.width, this.sourceRect.y+this.sourceRect.height,
                             null);
            else
                g.drawImage (image, x, y, null);

    }
    
    public void draw (Graphics g) {
	drawAt (g, getX (), getY ());
    }
}

package com.belriza.game.pixelpanic;

import java.awt.Graphics;

/**
 * Shows the colour pixels of a closed cell at (x, y), first in blocks of fromFactor pixels, then
 * finer every few ticks; after showing blocks of toFactor it is done.
 */
public class FadingPixelImage extends DecoratedWidget {
    private static final int TICKS_PER_STEP = 3;

    private int x;
    private int y;
    private ImageBuffer source;
    private ImageBuffer2 image;
    private int factor;
    private int toFactor;
    private int ticks;

    public FadingPixelImage(int x, int y, ImageBuffer source, int fromFactor, int toFactor) {
        super(1);
        this.x = x;
        this.y = y;
        this.source = source;
        this.factor = Math.max(1, fromFactor);
        this.toFactor = Math.max(1, toFactor);
        image = new ImageBuffer2(Math.max(1, source.width), Math.max(1, source.height));
        pixelate();
    }

    public void update() {
        if (++ticks < TICKS_PER_STEP) {
            return;
        }
        ticks = 0;
        if (factor <= toFactor) {
            setDone(true);
            return;
        }
        factor--;
        pixelate();
    }

    /** Each block of factor x factor pixels takes the colour of its top left pixel. */
    private void pixelate() {
        int[] out = image.getBuffer().pixels;
        for (int row = 0; row < source.height; row++) {
            for (int col = 0; col < source.width; col++) {
                out[row * source.width + col] = source.pixels[(row - row % factor) * source.width + col - col % factor];
            }
        }
        image.updateImage();
    }

    public void paint(Graphics g) {
        g.drawImage(image.getImage(), x, y, null);
    }
}

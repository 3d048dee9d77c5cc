/*
 * Produces an AWT image whose pixels are maskFrom copied and then blended with maskTo by a
 * progress value; the image is made from this producer, so recomputing the pixels changes what
 * drawTo paints.
 */
package com.belriza.game.snapshot;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

public class BlendedSnapshotImage extends PixelProducer {
    private PixelBuffer maskFrom;
    private PixelBuffer maskTo;
    private Image buffer;
    private int progress;

    public BlendedSnapshotImage(int w, int h) {
        super(w, h, false);
        buffer = Toolkit.getDefaultToolkit().createImage(this);
    }

    public void releaseBuffer() {
        if (buffer != null) {
            buffer.flush();
            buffer = null;
        }
    }

    public void setProgress(int p) {
        progress = p;
        updatePixels();
    }

    /**
     * Does not recompute, so masks must be set before the progress that should show them; until
     * both are set computePixels leaves the pixels unchanged.
     */
    public void setMasks(PixelBuffer from, PixelBuffer to) {
        maskFrom = from;
        maskTo = to;
    }

    public void computePixels() {
        if ((maskFrom == null) || (maskTo == null)) {
            return;
        }
        PixelOps.copy(maskFrom, super.pixels);
        PixelOps.blend(maskTo, super.pixels, progress);
    }

    public void drawTo(Graphics g, int x, int y) {
        g.drawImage(buffer, x, y, null);
    }
}

/*
 * Pairs a BufferedImage with a PixelBuffer that writes straight into the image's int raster, so
 * drawing into the buffer shows in the image with no copy.
 */
package com.belriza.game.mirrormagic;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;

/**
 * A tile whose pixel buffer is the raster of its image.
 */
public class TileImage {
    private BufferedImage image;
    private PixelBuffer buffer;

    public TileImage(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The cast needs the int-backed raster that TYPE_INT_RGB gives; the alpha byte of each
        // pixel is ignored.
        int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        buffer = new PixelBuffer(width, height, pixels);
    }

    public PixelBuffer getBuffer() {
        return buffer;
    }

    /**
     * Nothing to do, because the buffer and the image share one array.
     */
    public void syncImage() {
    }

    public Image getImage() {
        return image;
    }

    public void finalize() {
        if (image != null) {
            image.flush();
        }
    }
}

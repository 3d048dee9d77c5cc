package com.belriza.game.mirrormagic;

import java.awt.Image;
import java.awt.image.PixelGrabber;
import java.util.Arrays;

/**
 * An image held as ARGB pixels, row by row.
 */
public class PixelBuffer {
    public int width;
    public int height;
    public int[] pixels;

    public PixelBuffer(int width, int height) {
        this(width, height, new int[width * height]);
    }

    /**
     * Wraps an existing pixel array, such as the raster of a TileImage.
     */
    public PixelBuffer(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
    }

    /**
     * Grabs the pixels of a loaded image.
     */
    public PixelBuffer(Image image) {
        this(image.getWidth(null), image.getHeight(null));
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, width, height, pixels, 0, width);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public int getPixel(int x, int y) {
        return pixels[x + y * width];
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Points outside the buffer are ignored.
     */
    public void setPixel(int x, int y, int color) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return;
        }
        pixels[x + y * width] = color;
    }

    public int[] copyPixels() {
        return (int[]) pixels.clone();
    }

    /**
     * Blanks the pixels and keeps the size.
     */
    public void clear() {
        Arrays.fill(pixels, 0);
    }

    public void dispose() {
        pixels = new int[0];
        width = 0;
        height = 0;
    }

    /**
     * The pixels are shared with their image, so there is nothing to push.
     */
    public void markUpdated() {
    }

    /**
     * The pixel at column x of row y, wrapping at the end of the buffer.
     */
    public int pixelOffset(int x, int y) {
        if (pixels.length == 0) {
            return 0;
        }
        return pixels[Math.abs(x + y * width) % pixels.length];
    }
}

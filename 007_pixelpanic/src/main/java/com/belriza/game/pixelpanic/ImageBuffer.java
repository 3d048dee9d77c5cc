package com.belriza.game.pixelpanic;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

/**
 * A width x height array of ARGB pixels, with one saved copy to restore.
 */
public class ImageBuffer {
    public int width;
    public int height;
    public int[] pixels;
    private int[] background;

    public ImageBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public ImageBuffer(Image image) {
        this(image, new Rectangle(0, 0, image.getWidth(null), image.getHeight(null)));
    }

    /**
     * The pixels of the image under the area; parts of the area outside the image stay opaque
     * black.
     */
    public ImageBuffer(Image image, Rectangle area) {
        this(area.width, area.height);
        int w = image.getWidth(null);
        int h = image.getHeight(null);
        int[] source = new int[w * h];
        PixelGrabber grabber = new PixelGrabber(image, 0, 0, w, h, source, 0, w);
        try {
            grabber.grabPixels();
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        fillFrom(source, w, h, area);
    }

    /**
     * Cuts the area out of a pixel array whose rows are scanWidth long.
     */
    public ImageBuffer(int[] source, int scanWidth, Rectangle area) {
        this(area.width, area.height);
        fillFrom(source, scanWidth, source.length / scanWidth, area);
    }

    private void fillFrom(int[] source, int w, int h, Rectangle area) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int sx = area.x + x;
                int sy = area.y + y;
                pixels[y * width + x] = (sx >= 0 && sy >= 0 && sx < w && sy < h) ? source[sy * w + sx] : 0xff000000;
            }
        }
    }

    public void saveBackground() {
        if (background == null || background.length != pixels.length) {
            background = new int[pixels.length];
        }
        System.arraycopy(pixels, 0, background, 0, pixels.length);
    }

    public void restoreBackground() {
        if (background != null) {
            System.arraycopy(background, 0, pixels, 0, pixels.length);
        }
    }

    /** The picture is complete: it becomes the saved background. */
    public void finish() {
        saveBackground();
    }
}

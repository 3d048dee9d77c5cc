package com.belriza.game.pharaohssolitaire;

import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.PixelGrabber;

/**
 * An object representing a pixel image, with width, height, and a buffer
 * to display the pixels.
 */
public class PixelBuffer {
    public int width;
    public int height;
    public int[] pixels;
    /**
     * Storage for backupPixels and restorePixels methods.
     */
    public int[] backupPixels;
    
    /**
     * Instantiates a new PixelBuffer given an image and a rectangle.
     * Missing pixels are filled black.
     *
     * @param source The image source.
     * @param rect The location within the image source.
     */
    public PixelBuffer(Image source, Rectangle rect) {
        // Blocks until grabPixels returns true. An interrupt repeats the call; a failed grab
        // (abort or error) stops with whatever pixels were grabbed.
        int[] is = null;
        width = rect.width;
        height = rect.height;
        pixels = new int[width * height];
        int w = source.getWidth(null);
        int h = source.getHeight(null);
        is = new int[w * h];
        // This local shadows the pixels field; the buffer itself is this.pixels.
        PixelGrabber pixels =
            new PixelGrabber(source, 0, 0, w, h, is, 0, w);
        boolean retval = false;
        while (!retval)
            try {
                retval = pixels.grabPixels();
                if (!retval)
                    break;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        // Start opaque black so any part of rect not covered by the image stays black.
        for (int i = 0; i < this.pixels.length; ++i)
            this.pixels[i] = 0xFF000000;
        // srcx/srcy are offsets into this buffer and destx/desty into the grabbed image. rect.x
        // -10 with width 100 copies 90 pixels per row from image column 0 into buffer column 10.
        int srcx = rect.x < 0 ? -1 * rect.x : 0;
        int srcy = rect.y < 0 ? -1 * rect.y : 0;
        int width2 = Math.min(rect.x < 0 ? rect.width + rect.x : rect.width, w - Math.max(rect.x, 0));
        int height2 = Math.min(rect.y < 0 ? rect.height + rect.y : rect.height, h - Math.max(rect.y, 0));
        int destx = rect.x < 0 ? 0 : rect.x;
        int desty = rect.y < 0 ? 0 : rect.y;
        for (int i = 0; width2 > 0 && i < height2; ++i)
            System.arraycopy(is, (desty + i) * w + destx, this.pixels,
                (srcy + i) * rect.width + srcx, width2);
    }
    
    /**
     * Instantiates a new PixelBuffer given an image, represented by
     * (0,0,image width,image height).  Missing pixels are filled black.
     *
     * @param source The image source.
     */
    public PixelBuffer(Image source) {
        this(source, new Rectangle(0, 0, source.getWidth(null),
            source.getHeight(null)));
    }
    
    /**
     * Instantiates a new PixelBuffer with the given width/height.
     *
     * @param w2 The pixel buffer width.
     * @param h2 The pixel buffer height.
     */
    public PixelBuffer(int w2, int h2) {
        setSize(w2, h2);
    }
    
    public void backupPixels() {
        // Reallocate only when the size changed, so repeated backups reuse the array.
        if (backupPixels == null || backupPixels.length != pixels.length)
            backupPixels = new int[pixels.length];
        System.arraycopy(pixels, 0, backupPixels, 0, pixels.length);
    }
    
    /**
     * Drops any backup; the new pixels are all 0 until drawn.
     */
    public void setSize(int w2, int h2) {
        clear();
        width = w2;
        height = h2;
        pixels = new int[width * height];
    }
    
    public void clear() {
        width = 0;
        height = 0;
        pixels = null;
        backupPixels = null;
    }
    
    /**
     * Gets the color value at the given x/y location.
     *
     * @param x The x location, must be >= 0 and < buffer width.
     * @param y The y location, must be >= 0 and < buffer height.
     * @return The pixel value, 0x(A)RGB.
     */
    public int getPixel(int x, int y) {
        return pixels[x + y * width];
    }
    
    public void restorePixels() {
        // Without a backup this does nothing; after setSize the backup is gone until backupPixels
        // runs again.
        if (backupPixels == null)
            return;
        System.arraycopy(backupPixels, 0, pixels, 0, pixels.length);
    }
}

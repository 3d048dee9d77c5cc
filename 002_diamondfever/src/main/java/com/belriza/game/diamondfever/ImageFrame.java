/*
 * Copies an image's pixels into an int array of width times height values, row after row, with a
 * scan width of width.
 */
package com.belriza.game.diamondfever;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * The pixels of an image, grabbed once, with its size.
 */
public class ImageFrame {
    public Image image;
    public int width;
    public int height;
    public int[] pixels;

    public ImageFrame(Image source) {
        image = source;
        // An unknown size is -1, so it becomes 0 and gives an empty frame.
        width = Math.max(source.getWidth(null), 0);
        height = Math.max(source.getHeight(null), 0);
        pixels = new int[width * height];
        PixelGrabber grabber = new PixelGrabber(source, 0, 0, width, height, pixels, 0, width);
        try {
            grabber.grabPixels();
        } catch (InterruptedException e) {
            // The interrupt flag is set again so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}

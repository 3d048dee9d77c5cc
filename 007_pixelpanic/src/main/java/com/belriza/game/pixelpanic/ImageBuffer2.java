/*
 * Keeps one ARGB pixel array that both the ImageBuffer and an animated MemoryImageSource read
 * from, so drawing into getBuffer() and then calling updateImage() makes the AWT image show the
 * change. The constructor flag chooses whether the alpha byte counts.
 */
package com.belriza.game.pixelpanic;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.MemoryImageSource;

/**
 * An AWT image that shows the pixels of its own ImageBuffer; updateImage() or flush() sends the
 * current pixels to the image.
 */
public class ImageBuffer2 {
    public int width;
    public int height;
    private ImageBuffer buffer;
    private MemoryImageSource source;
    private Image image;

    public ImageBuffer2(int width, int height, boolean alpha) {
        this.width = width;
        this.height = height;
        buffer = new ImageBuffer(width, height);
        // The 24-bit model reads only the low three bytes, so without alpha every pixel shows
        // opaque.
        ColorModel model = alpha ? ColorModel.getRGBdefault() : new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
        // The source reads buffer.pixels directly, with offset 0 and scan width equal to the image
        // width.
        source = new MemoryImageSource(width, height, model, buffer.pixels, 0, width);
        // Without setAnimated, later newPixels() calls would not reach the image.
        source.setAnimated(true);
        source.setFullBufferUpdates(true);
        image = Toolkit.getDefaultToolkit().createImage(source);
    }

    public ImageBuffer2(int width, int height) {
        this(width, height, false);
    }

    public ImageBuffer getBuffer() {
        return buffer;
    }

    public ImageBuffer getPixels() {
        return buffer;
    }

    public Image getImage() {
        return image;
    }

    public void updateImage() {
        source.newPixels();
    }

    public void flush() {
        updateImage();
    }

    public void finalize() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }
}

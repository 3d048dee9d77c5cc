package com.belriza.game.mahjongg2;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * A sprite image with position, used for rendering custom graphic elements.
 */
public class SpriteImage extends AbstractImageSource {

    /** Cached Image reference */
    public Image image;

    /** Dimensions */
    public int width, height, halfWidth, halfHeight;

    /** Draw position offsets */
    public int posX, posY;

    /**
     * Construct with dimensions and alpha flag.
     */
    public SpriteImage(int width, int height, boolean hasAlpha) {
        super(width, height, hasAlpha);
        this.width = width;
        this.height = height;
        // Halves truncate: a width of 7 gives halfWidth 3.
        this.halfHeight = height / 2;
        this.halfWidth = width / 2;
        // The sprite is its own ImageProducer, so the AWT image pulls its pixels from this buffer.
        this.image = Toolkit.getDefaultToolkit().createImage(this);
    }

    /**
     * Construct without alpha support.
     */
    public SpriteImage(int width, int height) {
        this(width, height, false);
    }

    /**
     * Flushes the AWT image so its resources can be released with the sprite.
     */
    public void finalize() throws Throwable {
        if (this.image != null) {
            this.image.flush();
            this.image = null;
        }
        super.finalize();
    }

    /**
     * Get the cached AWT Image, refreshing if dirty.
     */
    public Image getImage() {
        // Refreshing before returning means the drawn image reflects the latest writes to the
        // pixel buffer.
        if (dirty) {
            refresh();
        }
        return image;
    }

    /**
     * Get the raw pixel array.
     */
    public int[] getPixels() {
        return super.buffer.pixels;
    }

    /**
     * Get the Bitmap pixel buffer.
     */
    public Bitmap getBuffer() {
        return super.buffer;
    }

    /**
     * Draw on AWT Graphics at the current position when visible.
     */
    public void paint(Graphics g) {
        if (visible) {
            // No ImageObserver is passed, because the image is produced from memory.
            g.drawImage(getImage(), posX, posY, null);
        }
    }

    /**
     * Implementation of AbstractImageSource.markClean().
     */
    public void markClean() {
        dirty = false;
    }

    /**
     * Force refresh: rebuilds the AWT image from the current pixel buffer.
     */
    public void refresh() {
        // The superclass marks the sprite clean and re-sends the pixels to the current consumer.
        super.refresh();
        setDirty(false);
    }
}

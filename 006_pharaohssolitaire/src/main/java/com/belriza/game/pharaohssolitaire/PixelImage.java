package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;

/**
 * A PixelImage is a gettable AWT Image, produced by a PixelBuffer.
 * PixelImage descends from PixelImageProducer.
 */
public class PixelImage extends PixelImageProducer {
    public Image image;
    public int width, height;
    public int halfWidth, halfHeight;
    public int drawX, drawY;

    /**
     * Instantiates a new PixelImage given width, height, and supporting alpha.
     *
     * @param width The image width.
     * @param height The image height.
     * @param hasAlpha True if image supports alpha, false otherwise.
     */
    public PixelImage(int width, int height, boolean hasAlpha) {
        // The AWT image is produced by this object, so its contents are whatever the buffer held
        // at the last production.
        super(width, height, hasAlpha);
        this.width = width;
        this.height = height;
        // Halves truncate: width 7 gives halfWidth 3.
        halfHeight = height/ 2;
        halfWidth = width / 2;
        image = Toolkit.getDefaultToolkit().createImage(this);
    }

    /**
     * Instantiates a new PixelImage given width, height.
     *
     * @param width The image width.
     * @param height The image height.
     */
    public PixelImage(int width, int height) {
        this(width, height, false);
    }

    /**
     * The garbage collector calls finalize to free AWT Image references.
     */
    public void finalize() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }

    /**
     * Gets the AWT Image.  Refreshes it first while it is locked.
     *
     * @return The AWT Image.
     */
    public Image getImage() {
        if (locked)
            refresh();
        return image;
    }

    /**
     * Gets the PixelBuffer.
     *
     * @return The PixelBuffer.
     */
    public PixelBuffer getBuffer() {
        return super.buffer;
    }

    public void draw(Graphics g) {
        if (enabled) {
            g.drawImage(getImage(), drawX, drawY, null);
        }
    }

    public void prepareFrame() {
        // Runs from refresh before the pixels are sent; clearing locked keeps getImage from
        // refreshing again.
        locked = false;
    }

    public void refresh() {
        // Push the current buffer to the consumer, then clear the lock.
        super.refresh();
        setLocked(false);
    }
}

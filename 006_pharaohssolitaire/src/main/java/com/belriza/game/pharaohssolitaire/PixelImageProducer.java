package com.belriza.game.pharaohssolitaire;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * A PixelImageProducer object is used to create PixelImages.
 * @see PixelImage
 */
public abstract class PixelImageProducer extends GameNode implements
    ImageProducer {
    /**
     * Only one consumer is kept; a new one replaces the old.
     */
    public ImageConsumer consumer;
    public PixelBuffer buffer;
    private ColorModel colorModel;
    private boolean hasAlpha;

    /**
     * Instantiates a new PixelImageProducer given width, height, and alpha
     * specification.
     *
     * @param width The image width.
     * @param height The image height.
     * @param hasAlpha True if alpha is supported, false otherwise.
     */
    public PixelImageProducer(int width, int height, boolean hasAlpha) {
        this(hasAlpha);
        allocateBuffer(width, height);
    }

    /**
     * Instantiates a new PixelImageProducer given opaque specification.
     *
     * @param hasAlpha True if alpha is supported, false otherwise.
     */
    public PixelImageProducer(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
        // With alpha the top byte is alpha; the 24-bit model ignores the top byte, so the same
        // pixel values work either way.
        if (hasAlpha)
            colorModel = new DirectColorModel(32, 0x00FF0000, 0x0000FF00,
                0x000000FF, 0xFF000000);
        else
            colorModel = new DirectColorModel(24, 0x00FF0000, 0x0000FF00,
                0x000000FF);
    }

    /**
     * Add an Image Consumer.
     *
     * @param consumer The Image Consumer.
     */
    public synchronized void addConsumer(ImageConsumer consumer) {
        // Replaces any earlier consumer; there is no list. A new one gets its setup and the
        // frame at once, since a later startProduction for it sends just the pixels.
        startProduction(consumer);
    }

    /**
     * Allocate a pixel buffer.
     *
     * @param width The buffer width.
     * @param height The buffer height.
     */
    public void allocateBuffer(int width, int height) {
        buffer = new PixelBuffer(width, height);
    }

    /**
     * Test if consumer is registered.
     *
     * @param consumer The ImageConsumer.
     */
    public boolean isConsumer(ImageConsumer consumer) {
        return this.consumer == consumer;
    }

    /**
     * Does nothing; the registered consumer is kept.
     */
    public void removeConsumer(ImageConsumer consumer) {
    }

    /**
     * Nothing to resend separately: every production already sends the whole frame top-down in one
     * pass.
     */
    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
    }

    /**
     * Prepare the frame for production.  Override in child classes.
     */
    public abstract void prepareFrame();

    /**
     * Start Image production.
     *
     * @param consumer The consumer, to be pushed production pixels.
     */
    public void startProduction(ImageConsumer consumer) {
        // Setup calls go out only when the consumer changes; a repeat production for the same
        // consumer sends just the pixels and the completion.
        if (this.consumer != consumer) {
            this.consumer = consumer;
            this.consumer.setDimensions(buffer.width, buffer.height);
            this.consumer.setProperties(null);
            this.consumer.setColorModel(colorModel);
            this.consumer.setHints(ImageConsumer.TOPDOWNLEFTRIGHT |
                ImageConsumer.COMPLETESCANLINES |
                ImageConsumer.SINGLEPASS | ImageConsumer.SINGLEFRAME);
        }
        // The full buffer goes out every time, followed by STATICIMAGEDONE.
        this.consumer.setPixels(0, 0, buffer.width, buffer.height,
            colorModel, buffer.pixels, 0, buffer.width);
        this.consumer.imageComplete(ImageConsumer.STATICIMAGEDONE);
    }

    /**
     * Refresh the frame, draw any frame updates.
     */
    public void refresh() {
        // Without a consumer nothing is sent here; the pixels reach the image when it next starts
        // production.
        if (buffer == null) return;
        prepareFrame();
        if (consumer != null)
            startProduction(consumer);
    }
}

package com.belriza.game.mahjongg2;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;

/**
 * Abstract base class for pixel buffer-backed image sources.
 * Manages a Bitmap, color model, and AWT ImageProducer for rendering.
 */
public abstract class AbstractImageSource extends Drawable implements ImageProducer {

    /** Whether alpha channel is supported */
    private boolean hasAlpha;

    /** AWT color model matching pixel format */
    private ColorModel colorModel;

    /** Current image consumer */
    public ImageConsumer consumer;

    /** The pixel buffer */
    public Bitmap buffer;

    /**
     * Construct with dimensions and alpha flag.
     */
    public AbstractImageSource(int width, int height, boolean hasAlpha) {
        this(hasAlpha);
        allocateBuffer(width, height);
    }

    /**
     * Construct with alpha flag, buffer allocated separately.
     */
    public AbstractImageSource(boolean hasAlpha) {
        this.hasAlpha = hasAlpha;
        if (hasAlpha) {
            // The masks match INT_ARGB, with alpha in the top byte.
            this.colorModel = new DirectColorModel(32, 0xFF0000, 0xFF00, 0xFF, 0xFF000000);
        } else {
            // The 24-bit model ignores the top byte, so the alpha written by the blends has no
            // effect here.
            this.colorModel = new DirectColorModel(24, 0xFF0000, 0xFF00, 0xFF);
        }
    }

    /**
     * Add a consumer (replaces existing one).
     */
    public synchronized void addConsumer(ImageConsumer consumer) {
        // Only one consumer is kept. A second call replaces the first. A new one gets its setup
        // and the frame at once, since a later startProduction for it sends just the pixels.
        startProduction(consumer);
    }

    /**
     * Allocate the pixel buffer.
     */
    public void allocateBuffer(int width, int height) {
        buffer = new Bitmap(width, height);
    }

    /**
     * Check if the given consumer is the current consumer.
     */
    public boolean isConsumer(ImageConsumer consumer) {
        return this.consumer == consumer;
    }

    /**
     * Remove a consumer (no-op).
     */
    public void removeConsumer(ImageConsumer consumer) {
    }

    /**
     * Request top-down left-right pixel resend (no-op).
     */
    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
    }

    /**
     * Mark the source as clean (called before re-sending pixel data).
     */
    public abstract void markClean();

    /**
     * Start pixel production — send buffer data to the consumer.
     */
    public void startProduction(ImageConsumer consumer) {
        // Setup data is sent only when the consumer differs from the stored one. Repeated calls
        // just re-send the pixels.
        if (this.consumer != consumer) {
            this.consumer = consumer;
            this.consumer.setDimensions(buffer.width, buffer.height);
            this.consumer.setProperties(null);
            this.consumer.setColorModel(colorModel);
            // The combined hints value is 30.
            this.consumer.setHints(4 | 0x10 | 8 | 2); // COMPLETESCANLINES | SINGLEFRAME | SINGLEPASS | TOPDOWNLEFTRIGHT
        }
        // Sends the whole buffer as one block: offset 0, scan size equal to the width.
        this.consumer.setPixels(0, 0, buffer.width, buffer.height,
                colorModel, buffer.pixels, 0, buffer.width);
        this.consumer.imageComplete(3); // STATICIMAGEDONE
    }

    /**
     * Refresh the image: mark clean and regenerate pixel stream.
     */
    public void refresh() {
        if (buffer != null) {
            // Marked clean before sending, so writes made during production set the flag again.
            markClean();
            // With no consumer yet, nothing is sent. Pixels go out when AWT calls startProduction.
            if (consumer != null) {
                startProduction(consumer);
            }
        }
    }
}

/*
 * Serves as its own ImageProducer by passing every producer call to a MemoryImageSource that reads
 * directly from the canvas pixel array. An image created from this sprite therefore shows whatever
 * the canvas holds at the latest refresh().
 */
package com.belriza.game.pixelpanic;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

/**
 * A widget that produces an image from its own pixel canvas. refresh() runs the redraw() hook
 * and sends the canvas to the image made from this producer.
 */
public abstract class Sprite extends DecoratedWidget implements ImageProducer {
    public ImageBuffer canvas;
    private MemoryImageSource source;

    public Sprite(int width, int height, boolean alpha) {
        canvas = new ImageBuffer(width, height);
        // With alpha the default ARGB model is used. Without it, a 24-bit RGB model ignores the
        // top byte of each pixel.
        ColorModel model = alpha ? ColorModel.getRGBdefault() : new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
        // Offset 0 and scan width equal to the width make the pixels row-major, so pixel (x, y) is
        // at index y*width+x.
        source = new MemoryImageSource(width, height, model, canvas.pixels, 0, width);
        source.setAnimated(true);
        // Animated mode with full-buffer updates makes each newPixels() send the whole frame to
        // every consumer.
        source.setFullBufferUpdates(true);
    }

    public void refresh() {
        // redraw must fill the canvas before newPixels pushes it; in the other order consumers
        // would get the previous frame.
        redraw();
        source.newPixels();
    }

    public void addConsumer(ImageConsumer consumer) {
        source.addConsumer(consumer);
    }

    public boolean isConsumer(ImageConsumer consumer) {
        return source.isConsumer(consumer);
    }

    public void removeConsumer(ImageConsumer consumer) {
        source.removeConsumer(consumer);
    }

    public void startProduction(ImageConsumer consumer) {
        source.startProduction(consumer);
    }

    public void requestTopDownLeftRightResend(ImageConsumer consumer) {
        source.requestTopDownLeftRightResend(consumer);
    }
}

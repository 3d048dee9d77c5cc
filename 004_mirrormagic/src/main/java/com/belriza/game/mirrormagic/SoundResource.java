/*
 * Loads an image resource through Environment and, when that load succeeds, grabs the image's
 * pixels into a PixelBuffer.
 */
package com.belriza.game.mirrormagic;

import java.applet.Applet;

/**
 * An image resource kept as pixels.
 */
public class SoundResource extends Environment {
    public PixelBuffer buffer;

    public SoundResource(String name, String path, Applet applet) {
        super(name, path, applet);
    }

    public boolean load() {
        if (super.load()) {
            buffer = new PixelBuffer(getImage());
        }
        // A failed load leaves buffer as it was.
        return loaded;
    }

    public PixelBuffer getBuffer() {
        return buffer;
    }

    /**
     * Frees only the image; the buffer holds its own grabbed array and stays usable.
     */
    public void release() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }
}

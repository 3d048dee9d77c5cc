/*
 * Loads an image through an "IMAGE" SoundResource, keeps its pixel buffer and releases the
 * resource, one call at a time.
 */
package com.belriza.game.mirrormagic;

import java.applet.Applet;

/**
 * Loads an image resource.
 */
public class ImageLoader {

    public final static synchronized PixelBuffer loadImage(final String s, final Applet caller) {
        SoundResource as = new SoundResource("IMAGE", s, caller);
        as.load();
        PixelBuffer buf = as.getBuffer();
        as.release();
        return buf;
    }
}

/*
 * Acts as a kind-3 resource that, after the image loads, wraps it in a PixelBuffer reachable
 * through getPixelBuffer.
 */
package com.belriza.game.pharaohssolitaire;

import java.applet.Applet;

public class SoundLoader extends MusicLoader {
    public PixelBuffer pixelBuffer = null;

    public SoundLoader(String name, String path, Applet applet) {
        super(name, path, applet);
        kind = 3;
    }

    public PixelBuffer getPixelBuffer() {
        return pixelBuffer;
    }

    public boolean load() {
        // A failed load returns before pixelBuffer is touched, so a buffer from an earlier
        // successful load remains.
        if (!super.load()) {
            return false;
        }

        pixelBuffer = new PixelBuffer(getImage());
        return true;
    }
}

/*
 * Image resource whose load runs the base load and, only on success, wraps the loaded image in an
 * ImageFrame; frame stays null until then and after a failed load.
 */
package com.belriza.game.diamondfever;

import java.applet.Applet;

public class ImageAsset extends ImageResource {
    public ImageFrame frame;

    public ImageAsset(String name, String path, Applet context) {
        super(name, path, context);
        frame = null;
        type = 3;
    }

    public boolean load() {
        if (!super.load()) {
            return false;
        }
        else {
            frame = new ImageFrame(getImage());
            return true;

        }
    }
}

/*
 * Fetches the file's bytes from a path relative to the applet's code base, builds an Image from
 * them and blocks until the MediaTracker has decoded it. Each load call counts one attempt and
 * sets loaded to the result.
 */
package com.belriza.game.diamondfever;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * An image read from the code base and decoded completely before load returns.
 */
public class ImageResource extends ResourceBase {
    public Applet applet;
    public Image image;

    public ImageResource(String name, String path, Applet context) {
        super(1, name, path);
        applet = context;
    }

    public Image getImage() {
        return image;
    }

    public boolean load() {
        loadAttempts++;
        try {
            InputStream in = new URL(applet.getCodeBase(), getPath()).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            try {
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            // Image creation from bytes is asynchronous, which is why the tracker waits before
            // load returns.
            image = Toolkit.getDefaultToolkit().createImage(out.toByteArray());
            MediaTracker tracker = new MediaTracker(applet);
            tracker.addImage(image, 0);
            tracker.waitForAll();
            // A decoding error in the tracker makes loaded false even though the bytes were read.
            loaded = !tracker.isErrorAny();
        } catch (Exception e) {
            e.printStackTrace();
            loaded = false;
        }
        return loaded;
    }

    /**
     * flush drops the decoded data; the image can be rebuilt if it is drawn again.
     */
    public void close() {
        if (image != null) {
            image.flush();
        }
    }
}

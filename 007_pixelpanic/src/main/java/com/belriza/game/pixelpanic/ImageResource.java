/*
 * Loads an image from the file name resolved against the applet's code base, and does not return
 * until the image has been fully decoded. The file's bytes are read into memory, turned into an
 * AWT image, and awaited with a MediaTracker. Any failure is caught and logged and leaves loaded
 * false. release() flushes the image and drops it.
 */
package com.belriza.game.pixelpanic;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * An image read from a path relative to the applet's code base.
 */
public class ImageResource extends Resource {
    private Applet applet;
    private Image image;

    public ImageResource(String key, String fileName, Applet applet) {
        super(TYPE_IMAGE, key, fileName);
        this.applet = applet;
    }

    public Image getImage() {
        return image;
    }

    public boolean load() {
        // The count goes up before the try, so failed attempts are counted as well.
        loadCount++;
        try {
            // A missing or unreachable file throws here, and the catch below logs it.
            InputStream in = new URL(applet.getCodeBase(), getFileName()).openStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] chunk = new byte[4096];
                // The file is read in 4 KB chunks until read() returns -1, so createImage receives
                // the complete file.
                for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                    out.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            Image loadedImage = Toolkit.getDefaultToolkit().createImage(out.toByteArray());
            // createImage returns before decoding finishes, so waitForAll blocks until the image
            // has loaded or failed; an interrupt also ends up in the catch.
            MediaTracker tracker = new MediaTracker(applet);
            tracker.addImage(loadedImage, 0);
            tracker.waitForAll();
            // A decode error is turned into an exception so that it takes the same logging path as
            // a read error.
            if (tracker.isErrorAny()) {
                throw new Exception("cannot decode " + getFileName());
            }
            image = loadedImage;
            loaded = true;
        } catch (Exception e) {
            Logger.log("Image not loaded: " + getFileName() + " (" + e + ")");
            loaded = false;
        }
        return loaded;
    }

    public void release() {
        if (image != null) {
            image.flush();
            image = null;
        }
        loaded = false;
    }
}

/*
 * Reads an image file from a URL relative to the applet's code base into memory, builds an Image
 * from the bytes and blocks until it is decoded. prepare loads only when no image is loaded yet,
 * and cancel flushes the image and clears the flag so the next prepare loads it again.
 */
package com.belriza.game.mirrormagic;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * An image resource, loaded relative to the applet's code base.
 */
public class Environment extends GameEvent {
    public Applet applet;
    public Image image;
    public boolean loaded;

    public Environment(String name, String path, Applet applet) {
        super(name, path);
        this.applet = applet;
    }

    public boolean load() {
        try {
            InputStream in = new URL(applet.getCodeBase(), path).openStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            try {
                for (int n = in.read(chunk); n > 0; n = in.read(chunk)) {
                    bytes.write(chunk, 0, n);
                }
            } finally {
                in.close();
            }
            image = Toolkit.getDefaultToolkit().createImage(bytes.toByteArray());
            MediaTracker tracker = new MediaTracker(applet);
            tracker.addImage(image, 0);
            tracker.waitForAll();
            // Counts as loaded only when the tracker saw no error and the decoded image has a
            // positive width; a failure leaves loaded false and load returns false instead of
            // throwing.
            loaded = !tracker.isErrorAny() && image.getWidth(null) > 0;
        } catch (Exception e) {
            System.err.println("Unable to load image " + path + ": " + e);
            loaded = false;
        }
        return loaded;
    }

    public Image getImage() {
        return image;
    }

    public void prepare() {
        if (!loaded) {
            load();
        }
    }

    public void cancel() {
        if (image != null) {
            image.flush();
        }
        loaded = false;
    }
}

/*
 * Acts as a kind-1 resource that reads the whole file at path, relative to the applet's code base,
 * into memory, builds an AWT image from the bytes, and waits on a MediaTracker for the image to
 * finish loading. unload flushes the image and drops it, so a later load builds it again.
 */
package com.belriza.game.pharaohssolitaire;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class MusicLoader extends AudioResource {
    public Applet applet;
    public Image image;
    public static int instanceCount = 0;

    public MusicLoader(String name, String path, Applet applet) {
        super(1, name, path);
        this.applet = applet;
    }

    public void unload() {
        if (image != null) {
            image.flush();
            image = null;
        }
    }

    public Image getImage() {
        return image;
    }

    public boolean load() {
        super.loadCount++;

        try {
            URL url = new URL(applet.getCodeBase(), getPath());
            URLConnection connection = url.openConnection();
            // Enables caching on the connection, so repeated loads of the same path may be served
            // from the cache.
            connection.setUseCaches(true);
            BufferedInputStream in = new BufferedInputStream(connection.getInputStream());
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            
            try {
                // Single-byte reads go through the BufferedInputStream, so the connection is read
                // in blocks; the finally block closes it even when a read throws.
                for (int data = in.read(); data != -1; data = in.read()) {
                    buffer.write(data);
                }
            } finally {
                in.close();
            }
            image = Toolkit.getDefaultToolkit().createImage(buffer.toByteArray());
            buffer.close();
            MediaTracker tracker = new MediaTracker(applet);
            tracker.addImage(image, 0);
            
            try {
                // waitForAll blocks until the image has finished loading; an interrupted or failed
                // wait is ignored, and load still returns true.
                tracker.waitForAll();
            } catch (Exception exception) {
            }
        } catch (Exception exception) {
            // Any failure to open, read or build the image prints the stack trace and reports the
            // load as failed.
            exception.printStackTrace();
            loaded = false;
            return false;
        }

        loaded = true;
        return true;
    }
}

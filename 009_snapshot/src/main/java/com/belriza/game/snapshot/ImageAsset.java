/*
 * Loads one image for the applet and keeps it with the inherited loaded flag and attempt count.
 * load reads the file at the path, resolved against the code base, fully into memory. It builds an
 * image from those bytes and blocks on a MediaTracker until decoding ends. Any failure clears the
 * image and the flag. unload flushes and drops the image.
 */
package com.belriza.game.snapshot;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * An image loaded from a path relative to the applet's code base.
 */
public class ImageAsset extends Asset {
   public Applet applet;
   public Image image;

   public ImageAsset (String aName, String aPath, Applet aApplet) {
      super(TYPE_IMAGE, aName, aPath);
      applet = aApplet;
   }

   public Image getImage () {
      return image;
   }

   /**
    * Reads the whole file, then waits until the image is decoded. Every call counts an attempt.
    */
   public boolean load () {
      // Counted before anything can fail, so failed tries are counted too.
      attempts++;
      try {
         InputStream in = new URL(applet.getCodeBase(), getPath()).openStream();
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         byte[] buffer = new byte[4096];
         try {
            // Copies until read returns -1; the finally closes the stream even when a read throws.
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
               out.write(buffer, 0, n);
            }
         } finally {
            in.close();
         }
         // Image creation from bytes is asynchronous; the tracker wait below is what makes the
         // image ready once load returns true.
         image = Toolkit.getDefaultToolkit().createImage(out.toByteArray());
         MediaTracker tracker = new MediaTracker(applet);
         tracker.addImage(image, 0);
         tracker.waitForAll();
         // Decode errors show only through the tracker, so they are turned into an exception to
         // share the single failure path.
         if (tracker.isErrorAny()) {
            throw new Exception("Image could not be decoded: " + getPath());
         }
      } catch (Exception e) {
         e.printStackTrace();
         // On failure getImage returns null rather than a half-made image.
         image = null;
         loaded = false;
         return false;
      }
      loaded = true;
      return true;
   }

   public void unload () {
      if (image != null) {
         image.flush();
         image = null;
      }
      loaded = false;
   }
}

/*
 * Fetches an image file relative to the applet's code base and copies all of its bytes into
 * memory. It then builds an Image from those bytes and blocks until the image has finished
 * loading. It records each try in the inherited attempts counter and success in the loaded flag,
 * and unload releases the image again.
 */
package com.belriza.game.mixedup;

import java.applet.Applet;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoader extends Resource
{
   public static int loadCount = 0;
   
   public Applet applet = null;
   public Image image = null;
   
   public ImageLoader(String name, String filename, Applet applet)
   {
      super(Resource.TYPE_IMAGE, name, filename);
      this.applet = applet;
   }
   
   public Image getImage()
   {
      return image;
   }
   
   public boolean load()
   {
      // Incremented before the try, so every call counts, whether it fails or succeeds.
      attempts++;
      
      try
      {
         // The path is resolved against the applet's code base, so applet must be set before load
         // is called.
         URL url = new URL(applet.getCodeBase(), getPath());
         URLConnection conn = url.openConnection();
         conn.setUseCaches(true);
         
         BufferedInputStream iis = new BufferedInputStream(conn.getInputStream());
         ByteArrayOutputStream oos = new ByteArrayOutputStream();
         
         // read the whole resource into memory before building the image
         try
         {
            // Reads one byte at a time until read returns -1 at end of stream; the
            // BufferedInputStream keeps these single-byte reads from each going to the connection.
            int data = iis.read();
            while (data != -1)
            {
               oos.write(data);
               data = iis.read();
            }
         }
         finally
         {
            iis.close();
         }
         // The toolkit can decode the image asynchronously, so the MediaTracker below waits for
         // it.
         image = Toolkit.getDefaultToolkit().createImage(oos.toByteArray());
         oos.close();
         
         MediaTracker tracker = new MediaTracker(applet);
         tracker.addImage(image, 0);
         
         try
         {
             // Blocks until the image finishes loading or fails; an exception from the wait is
             // ignored, so load still returns true.
             tracker.waitForAll();
         }
         catch (Exception ie) {}
      }
      catch (Exception e)
      {
         // Any failure while fetching or reading leaves loaded false and reports false.
         e.printStackTrace();
         loaded = false;
         return false;
      }
      
      loaded = true;
      
      return true;
   }
   
   public void unload()
   {
      if (image != null)
      {
         // Flush releases the decoded image data, and clearing the field makes getImage return
         // null afterwards.
         image.flush();
         image = null;
      }
   }
}

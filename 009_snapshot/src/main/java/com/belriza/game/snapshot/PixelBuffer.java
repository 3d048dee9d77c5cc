package com.belriza.game.snapshot;

import java.awt.Image;
import java.awt.image.PixelGrabber;

/**
 * The ARGB pixels of an image, row by row.
 */
public class PixelBuffer {
   public int width;
   public int height;
   public int[] pixels;

   public PixelBuffer (int aWidth, int aHeight) {
      width = aWidth;
      height = aHeight;
      pixels = new int[aWidth * aHeight];
   }

   /** Grabs the pixels of a loaded image. */
   public PixelBuffer (Image aImage) {
      this(aImage.getWidth(null), aImage.getHeight(null));
      PixelGrabber grabber = new PixelGrabber(aImage, 0, 0, width, height, pixels, 0, width);
      try {
         grabber.grabPixels();
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
         e.printStackTrace();
      }
   }

   /** A copy of another buffer. */
   public PixelBuffer (PixelBuffer aSource) {
      this(aSource.width, aSource.height);
      System.arraycopy(aSource.pixels, 0, pixels, 0, pixels.length);
   }
}

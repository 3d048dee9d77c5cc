package com.belriza.game.snapshot;

/**
 * Operations on whole pixel buffers.
 */
public class PixelOps {

   public static void copy (PixelBuffer aSource, PixelBuffer aTarget) {
      System.arraycopy(aSource.pixels, 0, aTarget.pixels, 0, Math.min(aSource.pixels.length, aTarget.pixels.length));
   }

   /**
    * Mixes the source over the target: alpha 255 gives the source, 0 keeps the target. For
    * example red 200 over red 100 at alpha 128 gives 150.
    */
   public static void blend (PixelBuffer aSource, PixelBuffer aTarget, int aAlpha) {
      int n = Math.min(aSource.pixels.length, aTarget.pixels.length);
      int rest = 255 - aAlpha;
      for (int i = 0; i < n; i++) {
         int s = aSource.pixels[i];
         int t = aTarget.pixels[i];
         int r = (((s >> 16) & 0xff) * aAlpha + ((t >> 16) & 0xff) * rest) / 255;
         int g = (((s >> 8) & 0xff) * aAlpha + ((t >> 8) & 0xff) * rest) / 255;
         int b = ((s & 0xff) * aAlpha + (t & 0xff) * rest) / 255;
         aTarget.pixels[i] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
   }
}

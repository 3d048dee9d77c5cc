/*
 * Serves images whose pixels live in its own PixelBuffer, through a MemoryImageSource over that
 * buffer's array. A subclass writes a frame into the array in computePixels; updatePixels runs it
 * and then tells the source to resend. All ImageProducer calls are passed straight to the source.
 */
package com.belriza.game.snapshot;

import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.ImageConsumer;
import java.awt.image.ImageProducer;
import java.awt.image.MemoryImageSource;

/**
 * An image producer over its own pixel buffer: a subclass fills the pixels in computePixels, and
 * updatePixels sends them to every image made from it.
 */
public abstract class PixelProducer implements ImageProducer {
   public PixelBuffer pixels;
   private MemoryImageSource source;

   /**
    * With aAlpha the default ARGB model is used; without it, a 24-bit RGB model that ignores the
    * top byte, so pixels need no alpha.
    */
   public PixelProducer (int aWidth, int aHeight, boolean aAlpha) {
      pixels = new PixelBuffer(aWidth, aHeight);
      ColorModel model = aAlpha ? ColorModel.getRGBdefault() : new DirectColorModel(24, 0xff0000, 0xff00, 0xff);
      // The source reads the buffer's array itself, so computePixels must write into pixels.pixels
      // in place.
      source = new MemoryImageSource(aWidth, aHeight, model, pixels.pixels, 0, aWidth);
      // Animated mode keeps consumers attached, so each later newPixels reaches them instead of
      // ending after one frame.
      source.setAnimated(true);
   }

   public abstract void computePixels ();

   public void updatePixels () {
      // Computed first, so consumers are sent the finished frame.
      computePixels();
      source.newPixels();
   }

   public void addConsumer (ImageConsumer aConsumer) {
      source.addConsumer(aConsumer);
   }

   public boolean isConsumer (ImageConsumer aConsumer) {
      return source.isConsumer(aConsumer);
   }

   public void removeConsumer (ImageConsumer aConsumer) {
      source.removeConsumer(aConsumer);
   }

   public void startProduction (ImageConsumer aConsumer) {
      source.startProduction(aConsumer);
   }

   public void requestTopDownLeftRightResend (ImageConsumer aConsumer) {
      source.requestTopDownLeftRightResend(aConsumer);
   }
}

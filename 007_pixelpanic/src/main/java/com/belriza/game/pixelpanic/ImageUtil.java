/*
 * Pixel helpers: one mixes two packed RGB colours channel by channel, the other cuts an image into
 * equal tiles by grabbing each block's pixels into a new image.
 */
package com.belriza.game.pixelpanic;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;

/**
 * Image utility functions.
 *
 */
public class ImageUtil {
  /**
   * Blend two RGB values, one component at a time.
   */
  public static final int blendColor(int source, int dest, int blendAmount) {
    blendAmount = blendAmount & 0xff;
    int red = ((source >> 16) & 0xff);
    int rdiff = ((dest >> 16) & 0xff);
    // Moves dest toward source by blendAmount/256: dest red 100, source red 200, amount 128 gives
    // 150; even 255 stops at 199, and alpha bits are dropped from the result.
    red = rdiff + (((red - rdiff) * blendAmount) >> 8);
    int green = ((source >> 8) & 0xff);
    int gdiff = ((dest >> 8) & 0xff);
    green = gdiff + (((green - gdiff) * blendAmount) >> 8);
    int blue = source & 0xff;
    int bdiff = dest & 0xff;
    blue = bdiff + (((blue - bdiff) * blendAmount) >> 8);
    int result = (red << 16) + (green << 8) + blue;
    return result;
  }

  /**
   * Divides an image into a set of smaller images, arranged and indexed in rows and columns
   */
  public static final Image[] splitImage(Image source, int columns, int rows) {
    if (source == null || rows <= 0 || columns <= 0) {
      return null;
    }
    else {
      int tileIndex = 0;
      // Integer division drops leftover pixels on the right and bottom edges; the image must be
      // loaded so its size is known.
      int tileWidth = source.getWidth(null) / columns;
      int tileHeight = source.getHeight(null) / rows;
      Image[] tiles = new Image[rows * columns];
      for (int rowIndex = 0; rowIndex < rows; rowIndex++) {
        for (int colIndex = 0; colIndex < columns; colIndex++) {
          int[] pixelData = new int[tileWidth * tileHeight];
          PixelGrabber grabber = new PixelGrabber(source.getSource(), colIndex * tileWidth, rowIndex * tileHeight, tileWidth, tileHeight, pixelData, 0, tileWidth);
          try {
            grabber.grabPixels();
          }
          catch (InterruptedException ignored) {
            // The interrupt flag is restored and the tile is still built from whatever pixels were
            // grabbed; tiles are stored row by row.
            Thread.currentThread().interrupt();
          }
          MemoryImageSource imageSource = new MemoryImageSource(tileWidth, tileHeight, pixelData, 0, tileWidth);
          tiles[tileIndex] = Toolkit.getDefaultToolkit().createImage(imageSource);
          tileIndex++;
        }
      }
      return tiles;
    }
  }
}

/*
 * Holds lazily built card images drawn from one shared sprite-sheet PixelBuffer, plus the static
 * pixel copy routines that subclasses use to compose them. The first time a slot is asked for,
 * getImage(int) calls the abstract buildImage(int), and after that it returns the stored image;
 * getImage() does the same with buildImage() in slot 53. A stored image is reused as it is, so
 * width, height and any layout a subclass reads must be set before the first request.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Rectangle;

public abstract class CardImageCache {
  public int width = 0;
  public int height = 0;
  public PixelBuffer buffer;
  public PixelImage[] images;

  public CardImageCache(PixelBuffer pixelBuffer) {
    // getImage(int) indexes these 54 slots by the low byte of its argument, and getImage() uses
    // slot 53. A low byte of 54 or more throws ArrayIndexOutOfBoundsException.
    this.images = new PixelImage[54];
    this.buffer = pixelBuffer;
  }

  public PixelImage getImage() {
    if (this.images[53] == null) {
      this.images[53] = buildImage();
    }
    return this.images[53];
  }

  // Copies only pixels with a non-zero alpha. With sym set, the destination is
  // filled backwards, which turns the copied region by 180 degrees.
  public static void copyPixels(PixelBuffer src, int src_x, int src_y,
                                int width, int height,
                                PixelBuffer dst, int dst_x, int dst_y,
                                boolean sym) {
    int[] s = src.pixels;
    int[] d = dst.pixels;
    if (sym) {
      int d_sl = (dst_y * dst.width);
      int d_sc = dst_x;
      // With sym, index k maps to d.length - 1 - k, which is a point reflection through the
      // array's centre. In a 71 by 96 destination, dst (1, 1) starts at 6815 - 72 = 6743 (row 94,
      // column 69), and each row then runs leftward and upward.
      int d_p = (d.length - 1) - (d_sc + d_sl);
      int s_p = src_x + (src_y * src.width);
      // Nothing is clipped: a region wider than the space left in the row spills into the next
      // row, and one that reaches past either end of the array throws.
      int skipper = dst.width - width;
      for (int i2 = 0; i2 < height; i2++) {
        for (int i3 = 0; i3 < width; i3++) {
          int pixel = s[s_p];
          // Pixels whose top (alpha) byte is zero are skipped, so whatever is already in the
          // destination stays there.
          if ((pixel & 0xFF000000) != 0) {
            d[d_p] = pixel;
          }
          d_p--;
          s_p++;
        }
        d_p -= skipper;
        s_p += src.width - width;
      }
    }
    else {
      int d_sl = (dst_y * dst.width);
      int d_sc = dst_x;
      int d_p = (d_sc + d_sl);
      int s_p = src_x + (src_y * src.width);
      int skipper = dst.width - width;
      for (int i2 = 0; i2 < height; i2++) {
        for (int i3 = 0; i3 < width; i3++) {
          int pixel = s[s_p];
          if ((pixel & 0xFF000000) != 0) {
            d[d_p] = pixel;
          }
          d_p++;
          s_p++;
        }
        d_p += skipper;
        s_p += src.width - width;
      }
    }
  }

  public static void copyPixelsCentered(PixelBuffer src, int src_x, int src_y,
                                        int width, int height, PixelBuffer dst,
                                        int dst_x, int dst_y, boolean sym) {
      // Half sizes use integer division, so a 21-pixel-wide region centred on x 35 starts at 25.
      copyPixels(src, src_x, src_y, width, height, dst, dst_x-(width/2),
                    dst_y-(height/2), sym);
  }
  public static void copyRegionCentered(PixelBuffer src, Rectangle src_rect, PixelBuffer dst,
                    int dst_x, int dst_y, boolean sym) {
      copyPixels(src, src_rect.x, src_rect.y, src_rect.width, src_rect.height,
                 dst, dst_x-(src_rect.width/2), dst_y-(src_rect.height/2), sym);
  }

  public PixelImage getImage(int i) {
    // Values that differ only above the low eight bits share one cached image.
    int card = i & 0xff;
    if (this.images[card] != null) {
      return this.images[card];
    }
    else {
      this.images[card] = buildImage(i);
      return this.images[card];
    }
  }

  public abstract PixelImage buildImage();

  public abstract PixelImage buildImage(int i);

  public int getHeight() {
    return this.height;
  }

  public int getWidth() {
    return this.width;
  }

}

/*
 * Rotates and scales a source buffer into a width-by-height box at (x, y) by inverse mapping. Each
 * destination pixel steps through source coordinates held as 20-bit fixed point, and a pixel is
 * copied only when its source coordinate is in range and its alpha is nonzero.
 */
package com.belriza.game.caramba;

public class SpriteRotator {
  public static void drawRotated(PixelBuffer source, PixelBuffer dest, int x, int y, double rot, double scale) {
    int xx;
    int yy;
    double scl = 1.0D / scale;
    int dx = x;
    int dy = y;
    int width = source.width;
    int height = source.height;

    // Pre-compute fixed-point rotation deltas using 20-bit fraction
    int fwWidth = 1048576; // 1 << 20
    // The steps are the sine and cosine of -rot divided by scale. With scale 2 and rot 0, yyDelta
    // is half a pixel and xxDelta is 0, so the source is magnified twice.
    int xxDelta = (int)(fwWidth * scl * Math.sin(-rot));
    int yyDelta = (int)(fwWidth * scl * Math.cos(-rot));

    // Starting source offset for the first row
    int srcFixedX = (int)((float) fwWidth * (width / 2) - (yyDelta + xxDelta) * (width / 2));
    int srcFixedY = (int)((float) fwWidth * (height / 2) - (yyDelta - xxDelta) * (height / 2));

    int destOffset = dx + (dy * dest.width);
    int destWidth = dest.width;

    for (yy = 0; yy < height; yy++) {
      int srcX = srcFixedX;
      int srcY = srcFixedY;

      for (xx = 0; xx < width; xx++) {
        int sx = srcX >> 20;
        int sy = srcY >> 20;
        if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
          int srcPixel = source.pixels[(sx + (sy * width))];
          if ((srcPixel & 0xFF000000) != 0) {
            dest.pixels[destOffset + xx] = srcPixel;
          }
        }
        // The inner loop walks one rotated axis, and the outer loop below walks the perpendicular
        // one.
        srcX += yyDelta;
        srcY -= xxDelta;
      }

      destOffset = dx + ((dy + yy + 1) * destWidth);
      srcFixedX += xxDelta;
      srcFixedY += yyDelta;
    }
  }
}

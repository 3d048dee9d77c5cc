/*
 * Copies a source bitmap into a source-sized box at (x, y) of the destination, rotated about the
 * source centre and scaled. It does this by mapping each destination pixel back to a source pixel
 * in 20-bit fixed-point steps; destination pixels outside either bitmap are skipped.
 */
package com.belriza.game.twoofakind;

public class ImageRotator {

    public static void drawRotated(Bitmap src, Bitmap dst, int x, int y, double angle, double scale) {
        int fixed = 1048576; // 1 << 20
        scale = 1 / scale;

        int dx = (int) (Math.cos(-angle) * fixed * scale);
        int dy = (int) (Math.sin(-angle) * fixed * scale);

        int fxOffset = (int) ((float) fixed * (src.width / 2) - dx * (src.width / 2) - dy * (src.height / 2));
        int fyOffset = (int) ((float) fixed * (src.height / 2) - dx * (src.height / 2) + dy * (src.width / 2));

        int index = y * dst.width + x;

        // source coordinates are stepped in 20-bit fixed point
        for (int i = 0; i < src.height; i++, index = (y + i) * dst.width + x, fxOffset += dy, fyOffset += dx) {
            int fx = fxOffset;
            int fy = fyOffset;

            // With angle 0 and scale 1, dx is 1<<20 and dy is 0, both offsets start at 0, and px =
            // j, py = i: a plain copy.
            for (int j = 0; j < src.width; j++, fy -= dy, fx += dx) {
                int px = fx >> 20;
                int py = fy >> 20;

                if (px >= 0 && px < src.width && py >= 0 && py < src.height
                        && x + j >= 0 && x + j < dst.width && y + i >= 0 && y + i < dst.height) {
                    int pixel = src.pixels[px + py * src.width];
                    // Only pixels with a nonzero top byte are written; the others leave the
                    // destination unchanged.
                    if ((pixel & ~0xFFFFFF) != 0) {
                        dst.pixels[index + j] = pixel;
                    }
                }
            }
        }
    }
}

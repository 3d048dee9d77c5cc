package com.belriza.game.mahjongg2;

// Low-level pixel blitting utilities for tile rendering.
// Handles opaque copy, alpha blending, and rotation using
// fixed-point math.
// NOTE: rotation uses 12.20 fixed-point for subpixel precision.
public class SpriteBlitter {

    // Copy src over dst at (x,y), skipping transparent pixels (alpha=0).
    public static void copyOpaque(Bitmap src, Bitmap dst, int x, int y) {
        // No clipping is done. src must lie wholly inside dst (x + src.width <= dst.width, y +
        // src.height <= dst.height), or rows wrap into the next dst row or the index runs off the
        // array.
        int si = 0;
        int di = y * dst.width + x;
        for (int row = 0; row < src.height; ++row) {
            for (int col = 0; col < src.width; ++col) {
                int px = src.pixels[si++];
                // Any nonzero alpha counts as opaque, so half-transparent pixels are copied as
                // they are, not blended.
                if ((px & 0xff000000) != 0) {
                    dst.pixels[di] = px;
                }
                ++di;
            }
            // skip to next row in dst
            di += dst.width - src.width;
        }
    }

    // Alpha-blend src over dst at (x,y). alpha is 0-255.
    // Uses integer arithmetic to avoid floating point.
    public static void blendPixels(Bitmap src, Bitmap dst, int x, int y, int alpha) {
        // Masking keeps only the low byte, so 256 becomes 0 (no change) rather than full strength.
        int a = alpha & 0xff;
        int si = 0;
        int di = y * dst.width + x;
        for (int row = 0; row < src.height; ++row) {
            for (int col = 0; col < src.width; ++col) {
                int sp = src.pixels[si];
                // Only src pixels with nonzero alpha are blended. Their own alpha is ignored, and
                // the single strength a applies to all of them.
                if ((sp & 0xff000000) != 0) {
                    int dr = (dst.pixels[di] >> 16) & 0xff;
                    int db = (dst.pixels[di] >> 8) & 0xff;
                    int dbcolor = dst.pixels[di] & 0xff;
                    int sr = (sp >> 16) & 0xff;
                    int sg = (sp >> 8) & 0xff;
                    int sb = sp & 0xff;
                    // lerp between dst and src by alpha/256
                    dr = dr + (((sr - dr) * a) >> 8);
                    db = db + (((sg - db) * a) >> 8);
                    dbcolor = dbcolor + (((sb - dbcolor) * a) >> 8);
                    // The result is always fully opaque. Worked channel with a = 90: dst 200 and
                    // src 0 give 200 + (-18000 >> 8) = 200 - 71 = 129. The shift floors, and a =
                    // 255 gets only 255/256 of the way to src.
                    dst.pixels[di] = 0xff000000 | (dr << 16) | (db << 8) | dbcolor;
                }
                ++si;
                ++di;
            }
            di += dst.width - src.width;
        }
    }

    // Draw src rotated around its center, scaled by scaleFactor (e.g. 0.5 = half size).
    // Uses fixed-point 12.20 for sin/cos to get subpixel sampling.
    // angle in radians
    public static void drawRotated(Bitmap src, Bitmap dst,
            int dx, int dy, double angle, double scaleFactor) {
        // precompute cos and sin for rotation, scaled to 12.20 fixed-point;
        // the inverse scale makes each destination pixel step further through the source
        double invS = 1.0 / scaleFactor;
        // 4096 * 256 = 2^20, so one source pixel is 1 << 20. Angle 0 and scale 1 give cosA =
        // 1048576 and sinA = 0, which is one source pixel per dst pixel. Scale 0.5 doubles the
        // step, so the picture appears at half size.
        int sinA = (int) (Math.sin(-angle) * 4096.0 * 256.0 * invS);
        int cosA = (int) (Math.cos(-angle) * 4096.0 * 256.0 * invS);

        // starting source coords at top-left of dst region, in fixed-point
        int srcRX = (int) (src.width / 2 * 1048576.0f - (src.width / 2 * (cosA + sinA)));
        int srcRY = (int) (src.height / 2 * 1048576.0f - (src.height / 2 * (cosA - sinA)));

        int di = dy * dst.width + dx;
        int si = 0;
        for (int row = 0; row < src.height; ++row) {
            int sx = srcRX;
            int sy = srcRY;
            for (int col = 0; col < src.width; ++col) {
                // The arithmetic shift floors, so coordinates left of or above src turn negative
                // and fail the bounds test. Those dst pixels are left unchanged.
                int px = sx >> 20;
                int py = sy >> 20;
                if (px >= 0 && px < src.width && py >= 0 && py < src.height) {
                    int pixel = src.pixels[px + py * src.width];
                    if ((pixel & 0xff000000) != 0) {
                        // dst writes are not bounds-checked, so the src-sized area at (dx, dy)
                        // must fit in dst.
                        dst.pixels[col + di] = pixel;
                    }
                }
                sx += cosA;
                sy -= sinA;
            }
            // advance dst row pointer
            di = (dy + row + 1) * dst.width + dx;
            srcRX += sinA;
            srcRY += cosA;
        }
    }

    // Fill every opaque pixel in src with a flat color, write result into dst
    public static void fillOpaque(Bitmap src, Bitmap dst, int x, int y, int fillColor) {
        // src is only a mask here. Its colours are dropped and each opaque pixel writes fillColor.
        // The same fit rule as copyOpaque applies.
        int si = 0;
        int di = y * dst.width + x;
        for (int row = 0; row < src.height; ++row) {
            for (int col = 0; col < src.width; ++col) {
                int px = src.pixels[si++];
                if ((px & 0xff000000) != 0) {
                    dst.pixels[di] = fillColor;
                }
                ++di;
            }
            // skip to next row in dst
            di += dst.width - src.width;
        }
    }
}

/*
 * Copies and blends rectangles of Bitmap pixel arrays, read as rows of width ints packed as
 * 0xAARRGGBB. Every blend applies the same integer step to each channel, d + ((s - d) * a >> 8)
 * with a from 0 to 255, and writes the result with alpha forced to 0xFF. The methods differ in
 * where a comes from: one uniform value, the low byte of a mask pixel, or the two multiplied
 * together. They also differ in whether the source is a bitmap or a single tint color. The arrays
 * are indexed directly, so callers must keep every rectangle inside the bitmaps involved.
 */
package com.belriza.game.mahjongg2;

/**
 * PixelBlitter — static pixel compositing and blending operations.
 *
 * All methods are static. Operates on raw int arrays (INT_ARGB format)
 * via the Bitmap class. No graphics framework dependencies.
 */
public class PixelBlitter {

    /**
     * Copy a rectangular region from one bitmap to another.
     */
    public static void copyRegion(Bitmap source, int sx, int sy, int w, int h,
                                   Bitmap dest, int dx, int dy) {
        // Each bitmap keeps its own row width as its stride, so the two bitmaps may differ in
        // width. For example, sx 2 and sy 3 in a source 10 wide start at offset 32.
        int stride = source.width;
        int dstStride = dest.width;
        int[] srcPixels = source.pixels;
        int[] dstPixels = dest.pixels;

        int srcOff = sx + sy * stride;
        int dstOff = dx + dy * dstStride;

        // Counting down, each of the h rows is one arraycopy of w ints; h of 0 copies nothing.
        for (int y = h; y != 0; y--) {
            System.arraycopy(srcPixels, srcOff, dstPixels, dstOff, w);
            srcOff += stride;
            dstOff += dstStride;
        }
    }

    /**
     * Copy the whole source bitmap into the destination at (dx, dy).
     */
    public static void copyRows(Bitmap source, Bitmap dest, int dx, int dy) {
        // Whole source rows are copied at the source width. A source wider than the space right of
        // dx spills onto the start of the next destination row.
        int stride = source.width;
        int dstStride = dest.width;
        int[] srcPixels = source.pixels;
        int[] dstPixels = dest.pixels;

        int srcOff = 0;
        int dstOff = dx + dest.width * dy;

        for (int y = source.height; y != 0; y--) {
            System.arraycopy(srcPixels, srcOff, dstPixels, dstOff, stride);
            srcOff += stride;
            dstOff += dstStride;
        }
    }

    /**
     * Alpha-blend source into destination using a mask bitmap.
     * Mask alpha channel controls per-pixel blend strength.
     */
    public static void blendWithMask(Bitmap source, Bitmap dest, int dx, int dy,
                                      Bitmap mask, int alphaFactor) {
        // The blend covers the whole source. Source and mask are read at the same index, maskOff,
        // so the mask must have the source's width and at least as many pixels.
        int h = source.height;
        int w = source.width;
        int dstStride = dest.width;

        int maskOff = 0;
        int dstOff = dx + dy * dstStride;
        // After w pixels the destination index jumps to the same column on the next row; with a
        // destination 100 wide and w of 30 it skips 70.
        int dstRowSkip = dstStride - w;

        int[] dstPixels = dest.pixels;
        int[] srcPixels = source.pixels;
        int[] maskPixels = mask.pixels;

        for (int y = h; y != 0; y--) {
            for (int x = w; x != 0; x--) {
                // Only the low byte of the mask pixel sets the weight; the upper bytes are
                // ignored.
                int maskAlpha = maskPixels[maskOff] & 0xFF;

                // A zero weight leaves the destination pixel untouched, its alpha byte included.
                switch (maskAlpha) {
                case 0x00:
                    // Fully transparent — skip
                    break;

                default:
                    // Partial alpha blend
                    float factor = alphaFactor / 255.0F;
                    // The mask weight is scaled by alphaFactor. Mask 200 with alphaFactor 128
                    // gives 200 * 0.50196 = 100.39, truncated to 100.
                    int blendAmt = (int) (maskAlpha * factor);

                    int srcPixel = srcPixels[maskOff];
                    int dstPixel = dstPixels[dstOff];

                    int srcR = (srcPixel >> 16) & 0xFF;
                    int dstR = (dstPixel >> 16) & 0xFF;
                    // The shift is arithmetic, so it rounds toward negative infinity. With d 100,
                    // s 200 and a 128 the result is 100 + 50 = 150. With d 200, s 100 and a 255 it
                    // is 200 + (-25500 >> 8) = 200 - 100 = 100.
                    int blendR = dstR + ((srcR - dstR) * blendAmt >> 8);

                    int srcG = (srcPixel >> 8) & 0xFF;
                    int dstG = (dstPixel >> 8) & 0xFF;
                    int blendG = dstG + ((srcG - dstG) * blendAmt >> 8);

                    int srcB = srcPixel & 0xFF;
                    int dstB = dstPixel & 0xFF;
                    int blendB = dstB + ((srcB - dstB) * blendAmt >> 8);

                    // The written pixel is always opaque, whatever alpha the source or destination
                    // had.
                    dstPixels[dstOff] = 0xFF000000 | blendR << 16 | blendG << 8 | blendB;
                    break;
                }

                maskOff++;
                dstOff++;
            }
            dstOff += dstRowSkip;
        }
    }

    /**
     * Alpha-blend source into destination with uniform alpha.
     */
    public static void blendWithAlpha(Bitmap source, int srcX, int srcY,
                                       int w, int h, Bitmap dest,
                                       int dstX, int dstY, int alpha) {
        // Both rectangles are walked with running indices that skip each bitmap's unused row
        // width, so source and destination may differ in width.
        int sIdx = srcY * source.width + srcX;
        int dIdx = dstY * dest.width + dstX;
        int srcRowSkip = source.width - w;
        int dstRowSkip = dest.width - w;

        int[] dstPixels = dest.pixels;
        int[] srcPixels = source.pixels;
        // Only the low byte of alpha is used, so values outside 0..255 wrap; 256 becomes 0, which
        // keeps the colors and only forces alpha to 0xFF.
        int alphaByte = alpha & 0xFF;

        for (int y = h; y != 0; y--) {
            for (int x = w; x != 0; x--) {
                int srcPixel = srcPixels[sIdx];
                int dstPixel = dstPixels[dIdx];

                int srcR = (srcPixel >> 16) & 0xFF;
                int dstR = (dstPixel >> 16) & 0xFF;
                // At the top weight 255 the result can stay one short of the source: d 0 and s 255
                // give 255 * 255 >> 8 = 254.
                int blendR = dstR + ((srcR - dstR) * alphaByte >> 8);

                int srcG = (srcPixel >> 8) & 0xFF;
                int dstG = (dstPixel >> 8) & 0xFF;
                int blendG = dstG + ((srcG - dstG) * alphaByte >> 8);

                int srcB = srcPixel & 0xFF;
                int dstB = dstPixel & 0xFF;
                int blendB = dstB + ((srcB - dstB) * alphaByte >> 8);

                dstPixels[dIdx] = 0xFF000000 | blendR << 16 | blendG << 8 | blendB;

                sIdx++;
                dIdx++;
            }
            sIdx += srcRowSkip;
            dIdx += dstRowSkip;
        }
    }

    /**
     * Blend masked source at (dx, dy): opaque mask pixels copy directly,
     * partially-transparent pixels are blended.
     */
    public static void blendMaskedSource(Bitmap source, Bitmap dest,
                                          int dx, int dy, Bitmap mask) {
        // The mask is read in step with the source (mOff), so it must match the source's layout.
        // The destination is walked with its own stride.
        int[] dstPixels = dest.pixels;
        int[] srcPixels = source.pixels;
        int[] maskPixels = mask.pixels;

        int h = source.height;
        int w = source.width;
        int dstStride = dest.width;
        int dstRowSkip = dstStride - w;
        int mOff = 0;
        int dIdx = dx + dy * dstStride;

        for (int y = h; y != 0; y--) {
            for (int x = w; x != 0; x--) {
                int mAlpha = maskPixels[mOff] & 0xFF;

                switch (mAlpha) {
                case 0x00:
                    // Transparent — skip
                    break;

                // An opaque mask pixel copies the source pixel whole, source alpha byte included,
                // while blended pixels get alpha 0xFF.
                case 0xFF:
                    // Fully opaque — direct copy
                    dest.pixels[dIdx] = source.pixels[mOff];
                    break;

                default:
                    // Partial blend
                    int srcPixel = srcPixels[mOff];
                    int dstPixel = dstPixels[dIdx];

                    int srcR = (srcPixel >> 16) & 0xFF;
                    int dstR = (dstPixel >> 16) & 0xFF;
                    // The mask byte is used directly as the weight, with no extra factor.
                    int bR = dstR + ((srcR - dstR) * mAlpha >> 8);

                    int srcG = (srcPixel >> 8) & 0xFF;
                    int dstG = (dstPixel >> 8) & 0xFF;
                    int bG = dstG + ((srcG - dstG) * mAlpha >> 8);

                    int srcB = srcPixel & 0xFF;
                    int dstB = dstPixel & 0xFF;
                    int bB = dstB + ((srcB - dstB) * mAlpha >> 8);

                    dest.pixels[dIdx] = 0xFF000000 | bR << 16 | bG << 8 | bB;
                    break;
                }
                dIdx++;
                mOff++;
            }
            dIdx += dstRowSkip;
        }
    }

    /**
     * Blend masked source at origin (0, 0).
     */
    public static void blendMaskedAtOrigin(Bitmap source, Bitmap dest, Bitmap mask) {
        // Same as blendMaskedSource with the source's top-left corner placed at the destination's
        // top-left corner.
        blendMaskedSource(source, dest, 0, 0, mask);
    }

    /**
     * Blend a source region into the destination, weighted by the mask pixel
     * at the same position as the source pixel.
     */
    public static void blendMaskedRegion(Bitmap source, int srcX, int srcY,
                                          int w, int h, Bitmap dest,
                                          int dstX, int dstY, Bitmap mask) {
        // The mask is indexed with sIdx, the source index, so the mask must share the source's
        // width and covers the same source rectangle.
        int sIdx = srcY * source.width + srcX;
        int dIdx = dstY * dest.width + dstX;
        int srcRowSkip = source.width - w;
        int dstRowSkip = dest.width - w;

        int[] dstPixels = dest.pixels;
        int[] srcPixels = source.pixels;
        int[] maskPixels = mask.pixels;

        for (int y = h; y != 0; y--) {
            for (int x = w; x != 0; x--) {
                // A low byte of 0 skips the pixel; any other value blends with that value as the
                // weight.
                int maskAlpha = maskPixels[sIdx] & 0xFF;

                switch (maskAlpha) {
                case 0:
                    break;

                default:
                    int srcPixel = srcPixels[sIdx];
                    int dstPixel = dstPixels[dIdx];

                    int srcR = (srcPixel >> 16) & 0xFF;
                    int dstR = (dstPixel >> 16) & 0xFF;
                    int blendR = dstR + ((srcR - dstR) * maskAlpha >> 8);

                    int srcG = (srcPixel >> 8) & 0xFF;
                    int dstG = (dstPixel >> 8) & 0xFF;
                    int blendG = dstG + ((srcG - dstG) * maskAlpha >> 8);

                    int srcB = srcPixel & 0xFF;
                    int dstB = dstPixel & 0xFF;
                    int blendB = dstB + ((srcB - dstB) * maskAlpha >> 8);

                    dstPixels[dIdx] = 0xFF000000 | blendR << 16 | blendG << 8 | blendB;
                    break;
                }

                sIdx++;
                dIdx++;
            }
            sIdx += srcRowSkip;
            dIdx += dstRowSkip;
        }
    }

    /**
     * Alpha-blend masked source with a global alpha factor.
     */
    public static void blendMaskedAlpha(Bitmap source, int srcX, int srcY,
                                         int w, int h, Bitmap dest,
                                         int dstX, int dstY, Bitmap mask,
                                         int alpha) {
        int sIdx = srcY * source.width + srcX;
        int dIdx = dstY * dest.width + dstX;
        int srcRowSkip = source.width - w;
        int dstRowSkip = dest.width - w;

        int[] dstPixels = dest.pixels;
        int[] srcPixels = source.pixels;
        int[] maskPixels = mask.pixels;

        for (int y = h; y != 0; y--) {
            for (int x = w; x != 0; x--) {
                // The switch tests the whole mask int, so only an all-zero mask pixel is skipped.
                // A nonzero pixel whose low byte is 0 gives blendAmt 0, which keeps the
                // destination colors but sets its alpha byte to 0xFF.
                int maskAlpha = maskPixels[sIdx];

                switch (maskAlpha) {
                case 0:
                    break;

                default:
                    // The weight is the mask's low byte times alpha / 255; mask 255 with alpha 64
                    // gives 64.
                    float factor = alpha / 255.0F;
                    int blendAmt = (int) ((maskAlpha & 0xFF) * factor);

                    int dstPixel = dstPixels[dIdx];
                    int srcPixel = srcPixels[sIdx];

                    int srcR = (srcPixel >> 16) & 0xFF;
                    int dstR = (dstPixel >> 16) & 0xFF;
                    int blendR = dstR + ((srcR - dstR) * blendAmt >> 8);

                    int srcG = (srcPixel >> 8) & 0xFF;
                    int dstG = (dstPixel >> 8) & 0xFF;
                    int blendG = dstG + ((srcG - dstG) * blendAmt >> 8);

                    int srcB = srcPixel & 0xFF;
                    int dstB = dstPixel & 0xFF;
                    int blendB = dstB + ((srcB - dstB) * blendAmt >> 8);

                    dstPixels[dIdx] = 0xFF000000 | blendR << 16 | blendG << 8 | blendB;
                    break;
                }

                sIdx++;
                dIdx++;
            }
            sIdx += srcRowSkip;
            dIdx += dstRowSkip;
        }
    }

    /**
     * Blend source at offset (dx, dy) with uniform alpha across entire bitmap.
     */
    public static void blendAtOffset(Bitmap source, Bitmap dest,
                                      int dx, int dy, int alpha) {
        // The indices are recomputed from x and y for each pixel, not carried as running offsets.
        // The source is read as a packed w by h block and the destination at the offset (dx, dy).
        int blendAlpha = alpha & 0xFF;
        int h = source.height;
        int w = source.width;
        int dstStride = dest.width;

        int[] dstPixels = dest.pixels;
        int[] srcPixels = source.pixels;

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The source row stride is its own width w, so the whole source bitmap is blended.
                int srcIdx = y * w + x;
                int dstIdx = (dy + y) * dstStride + dx + x;

                int dp = dstPixels[dstIdx];
                int sp = srcPixels[srcIdx];

                int dstR = (dp >> 16) & 0xFF;
                int srcR = (sp >> 16) & 0xFF;
                int blendR = dstR + ((srcR - dstR) * blendAlpha >> 8);

                int dstG = (dp >> 8) & 0xFF;
                int srcG = (sp >> 8) & 0xFF;
                int blendG = dstG + ((srcG - dstG) * blendAlpha >> 8);

                int dstB = dp & 0xFF;
                int srcB = sp & 0xFF;
                int blendB = dstB + ((srcB - dstB) * blendAlpha >> 8);

                dstPixels[dstIdx] = 0xFF000000 | blendR << 16 | blendG << 8 | blendB;
            }
        }
    }

    /**
     * Tint a region of a mask by a color, blended with alpha.
     */
    public static void tintMasked(int tintColor, int srcX, int srcY,
                                   int w, int h, Bitmap dest,
                                   int dx, int dy, Bitmap mask,
                                   int alpha) {
        // A single tint color takes the place of a source bitmap. Only its RGB bytes are used; its
        // alpha byte is ignored.
        int tintR = (tintColor >> 16) & 0xFF;
        int tintG = (tintColor >> 8) & 0xFF;
        int tintB = tintColor & 0xFF;

        // srcX and srcY select the mask rectangle, read with the mask's own stride, while dx and
        // dy place it in the destination.
        int mIdx = srcY * mask.width + srcX;
        int dIdx = dy * dest.width + dx;
        int rowSkip = mask.width - w;
        int dRowSkip = dest.width - w;

        int[] dstPixels = dest.pixels;
        int[] maskPixels = mask.pixels;

        for (int y = h; y != 0; y--) {
            for (int x = w; x != 0; x--) {
                int maskAlpha = maskPixels[mIdx] & 0xFF;

                switch (maskAlpha) {
                case 0:
                    break;

                default:
                    float factor = alpha / 255.0F;
                    // The weight is the mask's low byte scaled by alpha / 255, then truncated;
                    // each channel then moves toward the tint by that weight.
                    int blendAmt = (int) (maskAlpha * factor);

                    int dstPixel = dstPixels[dIdx];

                    int dstR = (dstPixel >> 16) & 0xFF;
                    int blendR = dstR + ((tintR - dstR) * blendAmt >> 8);

                    int dstG = (dstPixel >> 8) & 0xFF;
                    int blendG = dstG + ((tintG - dstG) * blendAmt >> 8);

                    int dstB = dstPixel & 0xFF;
                    int blendB = dstB + ((tintB - dstB) * blendAmt >> 8);

                    dstPixels[dIdx] = 0xFF000000 | blendR << 16 | blendG << 8 | blendB;
                    break;
                }

                mIdx++;
                dIdx++;
            }
            mIdx += rowSkip;
            dIdx += dRowSkip;
        }
    }

    /**
     * Tint a full mask area by a color, blended into the destination pixels.
     */
    public static void tintFill(int tintColor, Bitmap dest, int dx, int dy,
                                 Bitmap mask, int alpha) {
        // The rectangle is the whole mask, read from index 0 and placed at (dx, dy) in the
        // destination.
        int w = mask.width;
        int h = mask.height;
        int tintR = (tintColor >> 16) & 0xFF;
        int tintG = (tintColor >> 8) & 0xFF;
        int tintB = tintColor & 0xFF;

        int mOff = 0;
        int dstOff = dy * dest.width + dx;
        int rowSkip = dest.width - w;

        int[] dstPixels = dest.pixels;
        int[] maskPixels = mask.pixels;

        for (int y = h; y != 0; y--) {
            for (int x = w; x != 0; x--) {
                int maskAlpha = maskPixels[mOff] & 0xFF;

                switch (maskAlpha) {
                case 0:
                    break;

                default:
                    float factor = alpha / 255.0F;
                    int blendAmt = (int) (maskAlpha * factor);

                    int srcPixel = dstPixels[dstOff];

                    int srcR = (srcPixel >> 16) & 0xFF;
                    // Each channel's change toward the tint is computed first and then added back
                    // to its original value further down; tint 255 over 0 with weight 128 gives
                    // 127 >> 8 shifts to 0 + 127.
                    int dstR = (tintR - srcR) * blendAmt >> 8;
                    blendAmt = (int) (maskAlpha * factor);

                    int srcG = (srcPixel >> 8) & 0xFF;
                    int dstG = (tintG - srcG) * blendAmt >> 8;
                    blendAmt = (int) (maskAlpha * factor);

                    int srcB = srcPixel & 0xFF;
                    int dstB = (tintB - srcB) * blendAmt >> 8;

                    dstR = srcR + dstR;
                    dstG = srcG + dstG;
                    dstB = srcB + dstB;

                    // The channel sums stay within 0..255, since each is a move from the old value
                    // part of the way toward the tint byte.
                    dstPixels[dstOff] = 0xFF000000 | dstR << 16 | dstG << 8 | dstB;
                    break;
                }

                mOff++;
                dstOff++;
            }
            dstOff += rowSkip;
        }
    }

    /**
     * Fill an entire bitmap with a single color.
     */
    public static void fill(Bitmap bitmap, int color) {
        int[] pixels = bitmap.pixels;
        // The loop fills indices from the last down to 1, and index 0 is written after the loop.
        for (int idx = bitmap.pixels.length - 1; idx != 0; idx--) {
            pixels[idx] = color;
        }
        pixels[0] = color;
    }
}

package com.belriza.game.mirrormagic;

import java.util.Arrays;

/**
 * Pixel operations on PixelBuffers. Every operation clips to the destination; blended pixels
 * come out opaque. Where a mask is given, its blue channel is the pixel's opacity.
 */
public class ImageOps {
    /** Colour from the source, opacity from the mask. */
    private static final int MASKED = 0;
    /** Colour from the source, opacity from the source's own alpha channel. */
    private static final int CHANNEL = 1;
    /** Colour from the source, fully opaque. */
    private static final int OPAQUE = 2;

    public static void fill(PixelBuffer buf, int color) {
        Arrays.fill(buf.pixels, color);
    }

    public static void fillRect(PixelBuffer buf, int x, int y, int w, int h, int color) {
        fillRectAlpha(buf, x, y, w, h, color, 255);
    }

    public static void fillRectAlpha(PixelBuffer buf, int x, int y, int w, int h, int color, int alpha) {
        int x1 = Math.max(x, 0), y1 = Math.max(y, 0);
        int x2 = Math.min(x + w, buf.width), y2 = Math.min(y + h, buf.height);
        for (int j = y1; j < y2; j++) {
            for (int i = x1; i < x2; i++) {
                int p = i + j * buf.width;
                buf.pixels[p] = alpha >= 255 ? color : mix(buf.pixels[p], color, alpha);
            }
        }
    }

    /**
     * Copies the whole source into the destination, pixels unchanged.
     */
    public static void draw(PixelBuffer src, PixelBuffer dst, int x, int y) {
        copyRegion(src, 0, 0, src.width, src.height, dst, x, y);
    }

    public static void copyRegion(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx, int dy) {
        int[] r = clip(src, sx, sy, w, h, dst, dx, dy);
        if (r == null) {
            return;
        }
        for (int j = 0; j < r[5]; j++) {
            System.arraycopy(src.pixels, r[0] + (r[1] + j) * src.width, dst.pixels,
                    r[2] + (r[3] + j) * dst.width, r[4]);
        }
    }

    /**
     * Draws the shadow glyph's colours through the glyph's opacity.
     */
    public static void drawGlyph(PixelBuffer shadow, PixelBuffer dst, int x, int y, PixelBuffer glyph, int alpha) {
        blend(shadow, glyph, 0, 0, 0, glyph.width, glyph.height, dst, x, y, MASKED, alpha);
    }

    /**
     * Draws the glyph in one colour; the glyph's brightness is its opacity.
     */
    public static void drawColoredGlyph(int color, PixelBuffer dst, int x, int y, PixelBuffer glyph, int alpha) {
        blend(null, glyph, color, 0, 0, glyph.width, glyph.height, dst, x, y, MASKED, alpha);
    }

    public static void drawRegionMasked(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx,
            int dy, PixelBuffer mask) {
        drawRegionMaskedAlpha(src, sx, sy, w, h, dst, dx, dy, mask, 255);
    }

    public static void drawRegionMaskedAlpha(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst,
            int dx, int dy, PixelBuffer mask, int alpha) {
        blendRegion(src, mask, sx, sy, w, h, dst, dx, dy, MASKED, alpha);
    }

    public static void blitAlpha(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx, int dy,
            int alpha) {
        blendRegion(src, null, sx, sy, w, h, dst, dx, dy, OPAQUE, alpha);
    }

    /**
     * The overlay, at the source's coordinates, gives the opacity.
     */
    public static void blit(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx, int dy,
            PixelBuffer overlay, int alpha) {
        blendRegion(src, overlay, sx, sy, w, h, dst, dx, dy, overlay == null ? OPAQUE : MASKED, alpha);
    }

    /**
     * Draws the image through its own alpha channel.
     */
    public static void drawImage(PixelBuffer src, PixelBuffer dst, int x, int y) {
        blendRegion(src, null, 0, 0, src.width, src.height, dst, x, y, CHANNEL, 255);
    }

    /**
     * Scales the source area to dw by dh, nearest pixel; the mask (or, without one, the alpha
     * channel) gives the opacity.
     */
    public static void drawScaled(PixelBuffer src, int sx, int sy, int sw, int sh, PixelBuffer dst, int dx,
            int dy, int dw, int dh, PixelBuffer mask, int alpha) {
        if (dw <= 0 || dh <= 0) {
            return;
        }
        for (int j = Math.max(0, -dy); j < dh && dy + j < dst.height; j++) {
            int y = sy + j * sh / dh;
            for (int i = Math.max(0, -dx); i < dw && dx + i < dst.width; i++) {
                int x = sx + i * sw / dw;
                int c = src.pixels[x + y * src.width];
                int a = mask != null ? mask.pixels[x + y * mask.width] & 0xff : c >>> 24;
                int p = dx + i + (dy + j) * dst.width;
                dst.pixels[p] = mix(dst.pixels[p], c, a * alpha / 255);
            }
        }
    }

    /**
     * Draws an area of the source at the same coordinates of the map.
     */
    public static void blendRegion(PixelBuffer src, PixelBuffer map, int sx, int sy, int w, int h, PixelBuffer dst,
            int dx, int dy, int mode, int alpha) {
        int[] r = clip(src, sx, sy, w, h, dst, dx, dy);
        if (r == null || alpha <= 0) {
            return;
        }
        for (int j = 0; j < r[5]; j++) {
            int s = r[0] + (r[1] + j) * src.width;
            int d = r[2] + (r[3] + j) * dst.width;
            int m = map == null ? 0 : r[0] + (r[1] + j) * map.width;
            for (int i = 0; i < r[4]; i++, s++, d++, m++) {
                int c = src.pixels[s];
                int a = mode == MASKED ? map.pixels[m] & 0xff : mode == CHANNEL ? c >>> 24 : 255;
                dst.pixels[d] = mix(dst.pixels[d], c, a * alpha / 255);
            }
        }
    }

    /**
     * Like blendRegion with a whole source or a single colour (src null) and a mask of its size.
     */
    private static void blend(PixelBuffer src, PixelBuffer mask, int color, int sx, int sy, int w, int h,
            PixelBuffer dst, int dx, int dy, int mode, int alpha) {
        int[] r = clip(mask, sx, sy, w, h, dst, dx, dy);
        if (r == null || alpha <= 0) {
            return;
        }
        for (int j = 0; j < r[5]; j++) {
            int m = r[0] + (r[1] + j) * mask.width;
            int d = r[2] + (r[3] + j) * dst.width;
            for (int i = 0; i < r[4]; i++, m++, d++) {
                int c = src == null ? color : src.pixels[m];
                dst.pixels[d] = mix(dst.pixels[d], c, (mask.pixels[m] & 0xff) * alpha / 255);
            }
        }
    }

    /**
     * Clips a copy of w by h pixels; returns {sx, sy, dx, dy, w, h} or null when nothing is left.
     */
    private static int[] clip(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx, int dy) {
        if (sx < 0) { w += sx; dx -= sx; sx = 0; }
        if (sy < 0) { h += sy; dy -= sy; sy = 0; }
        if (dx < 0) { w += dx; sx -= dx; dx = 0; }
        if (dy < 0) { h += dy; sy -= dy; dy = 0; }
        w = Math.min(w, Math.min(src.width - sx, dst.width - dx));
        h = Math.min(h, Math.min(src.height - sy, dst.height - dy));
        if (w <= 0 || h <= 0) {
            return null;
        }
        return new int[] {sx, sy, dx, dy, w, h};
    }

    /**
     * Mixes colour c over d by a/255; the result is opaque.
     */
    public static int mix(int d, int c, int a) {
        if (a >= 255) {
            return 0xff000000 | c;
        }
        if (a <= 0) {
            return d;
        }
        int r = ((d >> 16) & 0xff) + ((((c >> 16) & 0xff) - ((d >> 16) & 0xff)) * a >> 8);
        int g = ((d >> 8) & 0xff) + ((((c >> 8) & 0xff) - ((d >> 8) & 0xff)) * a >> 8);
        int b = (d & 0xff) + (((c & 0xff) - (d & 0xff)) * a >> 8);
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }
}

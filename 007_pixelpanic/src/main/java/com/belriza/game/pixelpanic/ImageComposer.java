package com.belriza.game.pixelpanic;

/**
 * Copies pixels between ImageBuffers. Every copy is clipped to both buffers.
 */
public class ImageComposer {

    /** Copies all of src to (x, y) in dst. */
    public static void copyRegion(ImageBuffer src, ImageBuffer dst, int x, int y) {
        copyRegion(src, 0, 0, src.width, src.height, dst, x, y);
    }

    /** Copies the w x h area at (sx, sy) in src to (dx, dy) in dst. */
    public static void copyRegion(ImageBuffer src, int sx, int sy, int w, int h, ImageBuffer dst, int dx, int dy) {
        if (sx < 0) { w += sx; dx -= sx; sx = 0; }
        if (sy < 0) { h += sy; dy -= sy; sy = 0; }
        if (dx < 0) { w += dx; sx -= dx; dx = 0; }
        if (dy < 0) { h += dy; sy -= dy; dy = 0; }
        w = Math.min(w, Math.min(src.width - sx, dst.width - dx));
        h = Math.min(h, Math.min(src.height - sy, dst.height - dy));
        for (int row = 0; row < h; row++) {
            System.arraycopy(src.pixels, (sy + row) * src.width + sx, dst.pixels, (dy + row) * dst.width + dx, Math.max(0, w));
        }
    }

    /** Draws src at (x, y) in dst, leaving dst where src is fully transparent. */
    public static void blit(ImageBuffer src, ImageBuffer dst, int x, int y) {
        for (int row = 0; row < src.height; row++) {
            int ty = y + row;
            if (ty < 0 || ty >= dst.height) continue;
            for (int col = 0; col < src.width; col++) {
                int tx = x + col;
                int pixel = src.pixels[row * src.width + col];
                if (tx >= 0 && tx < dst.width && (pixel & 0xff000000) != 0) {
                    dst.pixels[ty * dst.width + tx] = pixel;
                }
            }
        }
    }

    /** Sets the alpha byte of every pixel. */
    public static void setAlpha(ImageBuffer buffer, int alpha) {
        for (int i = 0; i < buffer.pixels.length; i++) {
            buffer.pixels[i] = (buffer.pixels[i] & 0xffffff) | (alpha << 24);
        }
    }
}

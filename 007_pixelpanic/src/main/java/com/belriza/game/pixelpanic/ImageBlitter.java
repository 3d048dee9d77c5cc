package com.belriza.game.pixelpanic;

/**
 * Blends and rotates pixels between ImageBuffers.
 */
public class ImageBlitter {

    /** Blends all of src over dst at (x, y) with the given opacity, kept within 0 to 255. */
    public static void blitAlpha(ImageBuffer src, ImageBuffer dst, int x, int y, int opacity) {
        opacity = Math.max(0, Math.min(255, opacity));
        for (int row = 0; row < src.height; row++) {
            int ty = y + row;
            if (ty < 0 || ty >= dst.height) continue;
            for (int col = 0; col < src.width; col++) {
                int tx = x + col;
                if (tx < 0 || tx >= dst.width) continue;
                int d = ty * dst.width + tx;
                dst.pixels[d] = 0xff000000 | ImageUtil.blendColor(src.pixels[row * src.width + col], dst.pixels[d], opacity);
            }
        }
    }

    /**
     * Blends src over dst of the same size, weighting each source pixel by its own alpha and by
     * alpha. Where src is fully transparent dst becomes transparent, so dst keeps only the sprite.
     */
    public static void blit(ImageBuffer src, ImageBuffer dst, int alpha) {
        alpha = Math.max(0, Math.min(255, alpha));
        int n = Math.min(src.pixels.length, dst.pixels.length);
        for (int i = 0; i < n; i++) {
            int pixel = src.pixels[i];
            int a = pixel >>> 24;
            if (a == 0) {
                dst.pixels[i] = 0;
            } else {
                dst.pixels[i] = 0xff000000 | ImageUtil.blendColor(pixel, dst.pixels[i], a * alpha / 255);
            }
        }
    }

    /**
     * Draws src turned by angle (radians) around its centre and scaled, centred on the centre of
     * dst and shifted by (x, y). Every dst pixel is written; those outside the turned src become
     * transparent.
     */
    public static void blitRotated(ImageBuffer src, ImageBuffer dst, int x, int y, double angle, double scale) {
        double cos = Math.cos(-angle) / scale;
        double sin = Math.sin(-angle) / scale;
        double scx = src.width / 2.0;
        double scy = src.height / 2.0;
        double dcx = dst.width / 2.0 + x;
        double dcy = dst.height / 2.0 + y;
        for (int row = 0; row < dst.height; row++) {
            for (int col = 0; col < dst.width; col++) {
                double rx = col + 0.5 - dcx;
                double ry = row + 0.5 - dcy;
                int sx = (int) Math.floor(rx * cos - ry * sin + scx);
                int sy = (int) Math.floor(rx * sin + ry * cos + scy);
                dst.pixels[row * dst.width + col] = (sx >= 0 && sy >= 0 && sx < src.width && sy < src.height)
                    ? src.pixels[sy * src.width + sx] : 0;
            }
        }
    }
}

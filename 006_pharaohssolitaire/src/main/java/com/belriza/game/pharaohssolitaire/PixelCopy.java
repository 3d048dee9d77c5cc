package com.belriza.game.pharaohssolitaire;

/**
 * Pixel-buffer copies used by the card skins and the loading scene.
 */
public class PixelCopy {

    public static void fill(PixelBuffer target, int color) {
        ImageBlender.fill(target, color);
    }

    public static void blit(PixelBuffer source, int sourceX, int sourceY, int width, int height,
                            PixelBuffer target, int targetX, int targetY) {
        ImageBlender.copyRect(source, sourceX, sourceY, width, height, target, targetX, targetY);
    }

    /**
     * Rotates source by ra around its centre, scaled by ia, and draws its opaque pixels into
     * target at (startX, startY); fixed point with 20 fraction bits. ia must be nonzero.
     */
    public static void rotate(PixelBuffer source, PixelBuffer target,
                              int startX, int startY, double ra, double ia) {
        int x;
        int y;
        ia = 1.0 / ia;
        int dx = (int) (Math.sin(-ra) * 1048576.0 * ia);
        int dy = (int) (Math.cos(-ra) * 1048576.0 * ia);
        int sx = (int) ((source.width / 2) * 1048576.0F - (source.width / 2) * (dy + dx));
        int sy = (int) ((source.height / 2) * 1048576.0F - (source.height / 2) * (dy - dx));
        int sp = startX + startY * target.width;
        for (int j = 0; j < source.height; j++) {
            x = sx;
            y = sy;
            for (int i = 0; i < source.width; i++) {
                int u = x >> 20;
                int v = y >> 20;
                if (u >= 0 && u < source.width && v >= 0 && v < source.height) {
                    int p = source.pixels[u + v * source.width];
                    if ((p & 0xFF000000) != 0) {
                        target.pixels[i + sp] = p;
                    }
                }
                x += dy;
                y -= dx;
            }
            sp = (startY + j + 1) * target.width + startX;
            sx += dx;
            sy += dy;
        }
    }
}

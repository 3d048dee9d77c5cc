/*
 * Draws a rotated and scaled copy of a PixelBuffer into another by mapping each output pixel back
 * to a source pixel.
 */
package com.belriza.game.mirrormagic;

public class ImageRotator {
    
    // Rotates source by ra around its center, scaled by ia, and draws its
    // opaque pixels into target; uses fixed point with 20 fraction bits
    public static void rotate (PixelBuffer source, 
                                PixelBuffer target,
                                int startX, int startY,
                                double ra, double ia) {
        int x;
        int y;

        // Inverting the scale makes the source step per output pixel 1/ia, so an ia of 2 samples
        // every half pixel and doubles the size.
        ia = 1.0/ia;
        int dx = (int)(Math.sin (-ra)*1048576.0*ia);
        int dy = (int)(Math.cos (-ra)*1048576.0*ia);
        // For a square source, these start values make the output's centre sample the source's
        // centre.
        int sx = (int)((source.width/2)*1048576.0F
                                    -(source.width/2)*(dy+dx));
        int sy = (int)((source.height/2)*1048576.0F
                                    -(source.height/2)*(dy-dx));
        
        // Output covers a source.width by source.height rectangle at (startX, startY) with no
        // clipping, so the target must contain it.
        int sp = startX+startY*target.width;
        int ap = 0;
        for (int j=0;j<source.height;j++) {
            x = sx; y = sy;
            for (int i=0;i<source.width;i++) {
                int u = x>>20;
                int v = y>>20;
                // Samples falling outside the source and fully transparent pixels leave the target
                // unchanged.
                if (u >= 0 && u < source.width &&
                    v >= 0 && v < source.height) {
                    int p = source.pixels[u+v*source.width];
                    if ((p&0xFF000000) != 0)
                        target.pixels[i+sp] = p;
                }
                x += dy; y -= dx;
            }
            sp = (startY+j+1)*target.width+startX;
            sx += dx;
            sy += dy;
        }
    }
}

/*
 * Draws a sprite rotated by theta and scaled by scale into another sprite's pixel array at (x, y),
 * using fixed-point math with 20 fractional bits. For every pixel of a src-sized window in dest,
 * it steps the inverse mapping back into src. It copies the source pixels whose top alpha byte is
 * non-zero and leaves the rest of dest untouched.
 */
package com.belriza.game.mixedup;

public class ImageRotator {

	public static final int SHIFT = 20;
	public static final float FIXED_ONE = 1 << ImageRotator.SHIFT;
	
	public static void rotate(Sprite src, Sprite dest, int x, int y, double theta, double scale) {

		double invScale = 1.0/scale;
		
		// These steps use the inverse scale: a scale of 2 gives a step of half a source pixel
		// (524288 of 1048576) per destination pixel, which doubles the image.
		int srcSinTheta = (int)(Math.sin(-theta) * FIXED_ONE * invScale);
		int srcCosTheta = (int)(Math.cos(-theta) * FIXED_ONE * invScale);
	
		// Start offsets are set so that, for a square sprite, the window's center samples the
		// source's center.
		int baseSrcX = (int)(FIXED_ONE * (src.width / 2) - (src.width / 2) * (srcCosTheta + srcSinTheta));
	    int baseSrcY = (int)(FIXED_ONE * (src.height / 2) - (src.height / 2) * (srcCosTheta - srcSinTheta));

	    int pos = y * dest.width + x;
	    int srcY_index, srcYCosTheta, srcX, srcY, index;
		
		for (int h = 0; h < src.height; h++) {

			// locate start of row
	
			srcY_index = baseSrcX;
			srcYCosTheta = baseSrcY;
	
			for (int w = 0; w < src.width; w++) {
				
				srcX = srcY_index >> SHIFT;
				srcY = srcYCosTheta >> SHIFT; 

				if (srcX >= 0 && srcX < src.width && srcY >= 0 && srcY < src.height) { 
	
					index = srcX + srcY * src.width;
					
					// check for alpha pixel value
					int alpha = src.pixels[index];
					if ((alpha & 0xff000000) != 0) {
						dest.pixels[w + pos] = alpha;
					}
				}
		    	srcY_index += srcCosTheta;
				srcYCosTheta += -srcSinTheta;
			}

	    	// Rows advance by dest.width, so the src-sized window starting at (x, y) has to lie
	    	// within dest.
	    	pos = (y + h + 1) * dest.width + x;

			baseSrcX += srcSinTheta;
			baseSrcY += srcCosTheta;
		}
	}
	
}

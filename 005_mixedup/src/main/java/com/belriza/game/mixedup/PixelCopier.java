package com.belriza.game.mixedup;

/**
 * The scaled rectangle copy under the name OffscreenCanvas calls.
 */
public class PixelCopier {
	public static void copyRect(Sprite src, int sx, int sy, int sw, int sh, Sprite dst, int dx, int dy, int dw, int dh) {
		PixelOps.blit(src, sx, sy, sw, sh, dst, dx, dy, dw, dh);
	}
}

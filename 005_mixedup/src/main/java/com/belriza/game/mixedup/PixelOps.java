package com.belriza.game.mixedup;

/**
 * Pixel copies between sprites.
 */
public class PixelOps {
	/** Copies a rectangle of src into a rectangle of dst, scaled to fit. */
	public static void blit(Sprite src, int sx, int sy, int sw, int sh, Sprite dst, int dx, int dy, int dw, int dh) {
		if (sw <= 0 || sh <= 0) {
			return;
		}
		for (int y = 0; y < dh; y++) {
			int ty = dy + y;
			int fy = sy + y * sh / dh;
			if (ty < 0 || ty >= dst.height || fy < 0 || fy >= src.height) {
				continue;
			}
			for (int x = 0; x < dw; x++) {
				int tx = dx + x;
				int fx = sx + x * sw / dw;
				if (tx >= 0 && tx < dst.width && fx >= 0 && fx < src.width) {
					dst.pixels[ty * dst.width + tx] = src.pixels[fy * src.width + fx];
				}
			}
		}
	}

	/** Copies src over dst; both have one size. */
	public static void copy(Sprite src, Sprite dst) {
		System.arraycopy(src.pixels, 0, dst.pixels, 0, Math.min(src.pixels.length, dst.pixels.length));
	}

	/** Mixes src into dst: alpha 0 keeps dst, 255 gives src. */
	public static void blend(Sprite src, Sprite dst, int alpha) {
		int a = Math.max(0, Math.min(255, alpha));
		int n = Math.min(src.pixels.length, dst.pixels.length);
		for (int i = 0; i < n; i++) {
			int s = src.pixels[i];
			int d = dst.pixels[i];
			int r = (((s >> 16) & 255) * a + ((d >> 16) & 255) * (255 - a)) / 255;
			int gr = (((s >> 8) & 255) * a + ((d >> 8) & 255) * (255 - a)) / 255;
			int b = ((s & 255) * a + (d & 255) * (255 - a)) / 255;
			dst.pixels[i] = (d & 0xff000000) | (r << 16) | (gr << 8) | b;
		}
	}
}

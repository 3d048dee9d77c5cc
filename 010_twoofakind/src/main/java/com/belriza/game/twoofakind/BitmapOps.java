package com.belriza.game.twoofakind;

/**
 * Pixel operations on Bitmaps, clipped to both bitmaps. Pixels are taken as opaque unless a mask,
 * an alpha value or, for drawBlended and drawScaled, the source alpha says otherwise. A mask or
 * glyph gives the coverage of each pixel by its blue channel: black hides, white shows.
 */
public class BitmapOps {

	/** Mixes rgb into dst with coverage 0..255; the result's alpha grows by the coverage. */
	static int blend(int dst, int rgb, int coverage) {
		if (coverage <= 0) {
			return dst;
		}
		if (coverage >= 255) {
			return 0xFF000000 | (rgb & 0xFFFFFF);
		}
		int inv = 255 - coverage;
		int r = (((rgb >> 16) & 0xFF) * coverage + ((dst >> 16) & 0xFF) * inv) / 255;
		int g = (((rgb >> 8) & 0xFF) * coverage + ((dst >> 8) & 0xFF) * inv) / 255;
		int b = ((rgb & 0xFF) * coverage + (dst & 0xFF) * inv) / 255;
		int a = ((dst >>> 24) & 0xFF);
		a = a + (coverage * (255 - a)) / 255;
		return (a << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * The core copy: the sw x sh region of src at (sx, sy) goes to dst at (dx, dy). The mask, if
	 * any, is read at the same source coordinates. mode 0 takes pixels as opaque, mode 1 uses the
	 * source alpha.
	 */
	static void copy(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int dx, int dy, Bitmap mask, int alpha, int mode) {
		if (src == null || dst == null || alpha <= 0) {
			return;
		}
		// clip to the source
		if (sx < 0) { dx -= sx; sw += sx; sx = 0; }
		if (sy < 0) { dy -= sy; sh += sy; sy = 0; }
		if (sx + sw > src.width) sw = src.width - sx;
		if (sy + sh > src.height) sh = src.height - sy;
		// clip to the target
		if (dx < 0) { sx -= dx; sw += dx; dx = 0; }
		if (dy < 0) { sy -= dy; sh += dy; dy = 0; }
		if (dx + sw > dst.width) sw = dst.width - dx;
		if (dy + sh > dst.height) sh = dst.height - dy;
		if (sw <= 0 || sh <= 0) {
			return;
		}
		boolean useMask = mask != null && mask.width >= sx + sw && mask.height >= sy + sh;
		for (int j = 0; j < sh; j++) {
			int s = (sy + j) * src.width + sx;
			int d = (dy + j) * dst.width + dx;
			for (int i = 0; i < sw; i++, s++, d++) {
				int p = src.pixels[s];
				int coverage = alpha;
				if (useMask) {
					coverage = coverage * (mask.pixels[(sy + j) * mask.width + sx + i] & 0xFF) / 255;
				}
				if (mode == 1) {
					coverage = coverage * ((p >>> 24) & 0xFF) / 255;
				}
				dst.pixels[d] = blend(dst.pixels[d], p, coverage);
			}
		}
	}

	public static void copyRegion(Bitmap src, int sx, int sy, int w, int h, Bitmap dst, int dx, int dy) {
		copy(src, sx, sy, w, h, dst, dx, dy, null, 255, 0);
	}

	public static void blit(Bitmap src, Bitmap dst, int x, int y) {
		copy(src, 0, 0, src.width, src.height, dst, x, y, null, 255, 0);
	}

	public static void draw(Bitmap src, Bitmap dst, int x, int y) {
		blit(src, dst, x, y);
	}

	public static void blitWithMask(Bitmap src, Bitmap dst, int x, int y, Bitmap mask) {
		copy(src, 0, 0, src.width, src.height, dst, x, y, mask, 255, 0);
	}

	public static void blitRegion(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int dx, int dy, Bitmap mask) {
		copy(src, sx, sy, sw, sh, dst, dx, dy, mask, 255, 0);
	}

	/** Draws src with its own alpha scaled by alpha; mode is reserved for other blendings. */
	public static void drawBlended(int mode, Bitmap dst, int x, int y, Bitmap src, int alpha) {
		copy(src, 0, 0, src.width, src.height, dst, x, y, null, alpha, 1);
	}

	public static void drawMaskedAlpha(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int x, int y, Bitmap mask, int alpha) {
		copy(src, sx, sy, sw, sh, dst, x, y, mask, alpha, 0);
	}

	public static void drawMasked(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int x, int y, Bitmap mask) {
		copy(src, sx, sy, sw, sh, dst, x, y, mask, 255, 0);
	}

	public static void drawAlpha(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int x, int y, int alpha) {
		copy(src, sx, sy, sw, sh, dst, x, y, null, alpha, 0);
	}

	public static void drawRegion(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int x, int y) {
		copy(src, sx, sy, sw, sh, dst, x, y, null, 255, 0);
	}

	public static void fill(Bitmap dst, int rgb) {
		int value = 0xFF000000 | rgb;
		for (int i = 0; i < dst.pixels.length; i++) {
			dst.pixels[i] = value;
		}
	}

	/** Draws a glyph in one colour; the glyph's brightness is its coverage. */
	public static void drawTinted(int rgb, Bitmap dst, int x, int y, Bitmap glyph, int alpha) {
		if (glyph == null) {
			return;
		}
		Bitmap solid = new Bitmap(glyph.width, glyph.height);
		fill(solid, rgb);
		copy(solid, 0, 0, glyph.width, glyph.height, dst, x, y, glyph, alpha, 0);
	}

	/** Draws a coloured glyph through the coverage of its mask glyph. */
	public static void drawGlyph(Bitmap colored, Bitmap dst, int x, int y, Bitmap mask, int alpha) {
		if (colored != null) {
			copy(colored, 0, 0, colored.width, colored.height, dst, x, y, mask, alpha, 0);
		}
	}

	/**
	 * Scales the source region to dw x dh at (dx, dy), nearest pixel; the mask is read at the
	 * source coordinates.
	 */
	public static void blitScaled(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int dx, int dy, int dw, int dh, Bitmap mask, int alpha) {
		scaled(src, sx, sy, sw, sh, dst, dx, dy, dw, dh, mask, alpha, 0);
	}

	/** As blitScaled without a mask; mode 1 uses the source alpha. */
	public static void drawScaled(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int dx, int dy, int dw, int dh, int alpha, int mode) {
		scaled(src, sx, sy, sw, sh, dst, dx, dy, dw, dh, null, alpha, mode);
	}

	static void scaled(Bitmap src, int sx, int sy, int sw, int sh, Bitmap dst, int dx, int dy, int dw, int dh, Bitmap mask, int alpha, int mode) {
		if (src == null || dst == null || dw <= 0 || dh <= 0 || sw <= 0 || sh <= 0) {
			return;
		}
		for (int j = 0; j < dh; j++) {
			int ty = dy + j;
			if (ty < 0 || ty >= dst.height) {
				continue;
			}
			int py = sy + j * sh / dh;
			for (int i = 0; i < dw; i++) {
				int tx = dx + i;
				int px = sx + i * sw / dw;
				if (tx < 0 || tx >= dst.width || px < 0 || py < 0 || px >= src.width || py >= src.height) {
					continue;
				}
				int p = src.pixels[py * src.width + px];
				int coverage = alpha;
				if (mask != null && px < mask.width && py < mask.height) {
					coverage = coverage * (mask.pixels[py * mask.width + px] & 0xFF) / 255;
				}
				if (mode == 1) {
					coverage = coverage * ((p >>> 24) & 0xFF) / 255;
				}
				dst.pixels[ty * dst.width + tx] = blend(dst.pixels[ty * dst.width + tx], p, coverage);
			}
		}
	}
}

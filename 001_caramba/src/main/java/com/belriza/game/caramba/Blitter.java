package com.belriza.game.caramba;

/**
 * Pixel copies and blends between PixelBuffers. Every call clips to the target. Masks and alpha
 * values use the low byte, 0 transparent to 255 opaque; a null mask counts as opaque.
 */
public class Blitter
{
	private static int mix(int dst, int src, int a)
	{
		if (a >= 255)
			return 0xFF000000 | src;
		if (a <= 0)
			return dst;
		int r = (dst >> 16) & 0xFF, g = (dst >> 8) & 0xFF, b = dst & 0xFF;
		r += ((((src >> 16) & 0xFF) - r) * a) / 255;
		g += ((((src >> 8) & 0xFF) - g) * a) / 255;
		b += (((src & 0xFF) - b) * a) / 255;
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	/** Copies the whole source to (x, y). */
	public static void blit(PixelBuffer src, PixelBuffer dst, int x, int y)
	{
		blitRegion(src, 0, 0, src.width, src.height, dst, x, y);
	}

	/** Copies a w x h region of the source at (sx, sy) to (dx, dy). */
	public static void blitRegion(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx, int dy)
	{
		blitRegionMasked(src, sx, sy, w, h, dst, dx, dy, null, 255);
	}

	/** Copies a region through a mask laid over the source. */
	public static void blit(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx, int dy, PixelBuffer mask)
	{
		blitRegionMasked(src, sx, sy, w, h, dst, dx, dy, mask, 255);
	}

	/**
	 * Blends a region of the source into the target, weighted by the mask (laid over the source,
	 * read at the same coordinates) times alpha / 255.
	 */
	public static void blitRegionMasked(PixelBuffer src, int sx, int sy, int w, int h, PixelBuffer dst, int dx, int dy, PixelBuffer mask, int alpha)
	{
		for (int j = 0; j < h; j++)
		{
			int ty = dy + j, syy = sy + j;
			if (ty < 0 || ty >= dst.height || syy < 0 || syy >= src.height)
				continue;
			for (int i = 0; i < w; i++)
			{
				int tx = dx + i, sxx = sx + i;
				if (tx < 0 || tx >= dst.width || sxx < 0 || sxx >= src.width)
					continue;
				int si = syy * src.width + sxx;
				int a = alpha;
				if (mask != null)
					a = a * (mask.pixels[si] & 0xFF) / 255;
				int di = ty * dst.width + tx;
				dst.pixels[di] = mix(dst.pixels[di], src.pixels[si], a);
			}
		}
	}

	/** Blends the whole source at (x, y) through a mask of its size and an alpha. */
	public static void blitMasked(PixelBuffer src, PixelBuffer dst, int x, int y, PixelBuffer mask, int alpha)
	{
		blitRegionMasked(src, 0, 0, src.width, src.height, dst, x, y, mask, alpha);
	}

	public static void fill(PixelBuffer dst, int color)
	{
		for (int i = 0; i < dst.pixels.length; i++)
			dst.pixels[i] = 0xFF000000 | color;
	}

	/** Paints a colour at (x, y) in the shape of the mask. */
	public static void fillMasked(int color, PixelBuffer dst, int x, int y, PixelBuffer mask, int alpha)
	{
		for (int j = 0; j < mask.height; j++)
		{
			int ty = y + j;
			if (ty < 0 || ty >= dst.height)
				continue;
			for (int i = 0; i < mask.width; i++)
			{
				int tx = x + i;
				if (tx < 0 || tx >= dst.width)
					continue;
				int a = alpha * (mask.pixels[j * mask.width + i] & 0xFF) / 255;
				int di = ty * dst.width + tx;
				dst.pixels[di] = mix(dst.pixels[di], color & 0xFFFFFF, a);
			}
		}
	}

	/** Blends the source over the target, both of the mask's size, weighted by the mask. */
	public static void composite(PixelBuffer src, PixelBuffer dst, PixelBuffer mask)
	{
		int n = Math.min(Math.min(src.pixels.length, dst.pixels.length), mask.pixels.length);
		for (int i = 0; i < n; i++)
			dst.pixels[i] = mix(dst.pixels[i], src.pixels[i], mask.pixels[i] & 0xFF);
	}

	/** Scales a source region into a dw x dh target area, through an optional mask. */
	public static void blitScaledMasked(PixelBuffer src, int sx, int sy, int sw, int sh, PixelBuffer dst, int dx, int dy, int dw, int dh, PixelBuffer mask, int alpha)
	{
		if (dw <= 0 || dh <= 0)
			return;
		for (int j = 0; j < dh; j++)
		{
			int ty = dy + j;
			if (ty < 0 || ty >= dst.height)
				continue;
			int syy = sy + j * sh / dh;
			for (int i = 0; i < dw; i++)
			{
				int tx = dx + i;
				if (tx < 0 || tx >= dst.width)
					continue;
				int sxx = sx + i * sw / dw;
				int si = syy * src.width + sxx;
				int a = alpha;
				if (mask != null)
					a = a * (mask.pixels[si] & 0xFF) / 255;
				int di = ty * dst.width + tx;
				dst.pixels[di] = mix(dst.pixels[di], src.pixels[si], a);
			}
		}
	}

	/** Scales a source region into a dw x dh target area with an alpha; mode is the blit mode. */
	public static void blitScaled(PixelBuffer src, int sx, int sy, int sw, int sh, PixelBuffer dst, int dx, int dy, int dw, int dh, int mode, int alpha)
	{
		blitScaledMasked(src, sx, sy, sw, sh, dst, dx, dy, dw, dh, null, alpha);
	}

	/** Scales a source region into a target area, turned by rot radians about its centre. */
	public static void blitTransformed(PixelBuffer src, int sx, int sy, int sw, int sh, PixelBuffer dst, int dx, int dy, int dw, int dh, double rot, int alpha)
	{
		if (dw <= 0 || dh <= 0)
			return;
		double cos = Math.cos(rot), sin = Math.sin(rot);
		double cx = dw / 2.0, cy = dh / 2.0;
		for (int j = 0; j < dh; j++)
		{
			for (int i = 0; i < dw; i++)
			{
				int tx = dx + i, ty = dy + j;
				if (tx < 0 || ty < 0 || tx >= dst.width || ty >= dst.height)
					continue;
				double u = cos * (i - cx) + sin * (j - cy) + cx;
				double v = -sin * (i - cx) + cos * (j - cy) + cy;
				int sxx = sx + (int) (u * sw / dw), syy = sy + (int) (v * sh / dh);
				if (u < 0 || v < 0 || sxx >= sx + sw || syy >= sy + sh)
					continue;
				int di = ty * dst.width + tx;
				dst.pixels[di] = mix(dst.pixels[di], src.pixels[syy * src.width + sxx], alpha);
			}
		}
	}

	/** Adds a glow of the colour, shaped by the glow mask, centred at (x, y). */
	public static void drawGlow(int color, PixelBuffer dst, int x, int y, PixelBuffer glow, int alpha)
	{
		fillMasked(color, dst, x - glow.width / 2, y - glow.height / 2, glow, alpha);
	}

	/** Blends the source over the target at (x, y) with an alpha. */
	public static void overlay(PixelBuffer src, PixelBuffer dst, int x, int y, int alpha)
	{
		blitMasked(src, dst, x, y, null, alpha);
	}

	/** Lightens an area; 255 takes it half-way to white. */
	public static void tint(PixelBuffer dst, int x, int y, int w, int h, int amount)
	{
		for (int j = Math.max(0, y); j < Math.min(dst.height, y + h); j++)
			for (int i = Math.max(0, x); i < Math.min(dst.width, x + w); i++)
			{
				int di = j * dst.width + i;
				dst.pixels[di] = mix(dst.pixels[di], 0xFFFFFF, amount / 2);
			}
	}
}

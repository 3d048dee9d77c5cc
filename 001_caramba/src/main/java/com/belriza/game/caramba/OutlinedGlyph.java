/*
 * Renders one character as an actor with a dark outline: the constructor paints the colored glyph
 * over black copies stamped at offsets around it, then builds a matching alpha mask the same way.
 * draw scales the image whenever the actor's size differs from the image, which lets size tweens
 * grow and shrink the glyph.
 */
package com.belriza.game.caramba;

public class OutlinedGlyph extends Actor {
    public OutlinedGlyph(GameContext context, String ch, BitmapFont f, int x, int y, int fg,
        int alpha, int thickness, int enlargement) {
        super(context);
        setEnlargement(enlargement);
        setLocation(x, y);
        // The size leaves 5 extra pixels each way, giving room for the outline offsets around the
        // glyph drawn at (2, 2).
        setWidth(f.measureWidth(ch) + 5);
        setHeight(f.getLineHeight() + 5);

        // Build the glyph image with a dark outline
        PixelBuffer shadowImage = new PixelBuffer(getWidth(), getHeight());

        // Offsets run from 2 - thickness to 2 + thickness - 1, so thickness 2 stamps a 4 by 4
        // block of black copies at offsets 0 to 3.
        for (int dx = 2 - thickness; dx < 2 + thickness; dx++) {
            for (int dy = 2 - thickness; dy < 2 + thickness; dy++)
                f.drawTextOpaque(shadowImage, dx, dy, ch, 0);
        }

        f.drawTextOpaque(shadowImage, 2, 2, ch, fg);
        setImage(shadowImage);

        // Build the alpha mask covering the glyph and its outline
        PixelBuffer outlinedImage = new PixelBuffer(getWidth(), getHeight());
        // The glyph is drawn white into a tight buffer so it can be stamped into the mask at each
        // outline offset.
        PixelBuffer dummyImage = new PixelBuffer(f.measureWidth(ch),
                f.getLineHeight());
        f.drawTextOpaque(dummyImage, 0, 0, ch, 0xffffff);

        // Each stamp keeps the per-channel maximum, so overlapping copies never lower the
        // coverage.
        for (int dx = 2 - thickness; dx < 2 + thickness; dx++) {
            for (int dy = 2 - thickness; dy < 2 + thickness; dy++)
                blendOnto(dummyImage, outlinedImage, dx, dy, 0xff);
        }

        // The glyph itself is then drawn over the mask in gray level alpha, which sets the
        // coverage inside the outline.
        f.drawTextOpaque(outlinedImage, 2, 2, ch, (0xff << 24) | (alpha << 16) |
            (alpha << 8) | alpha);
        setAlphaMask(outlinedImage);
    }

    public OutlinedGlyph(GameContext context, String ch, BitmapFont f, int x, int y, int fg,
            int alpha, int thickness) {
            this(context, ch, f, x, y, fg, alpha, thickness, 4);
        }

    public void draw(PixelBuffer canvas) {
        // Apply scale
        if ((getWidth() != getImage().width) || (getHeight() != getImage().height)) {
            // The sizes differ while a tween resizes the glyph, and then the image is stretched to
            // the current size.
            Blitter.blitScaledMasked(getImage(), 0, 0, getImage().width, getImage().height,
                canvas, getDrawX(), getDrawY(), getWidth(), getHeight(),
                getAlphaMask(), getOpacity());
        } else
            super.draw(canvas);
    }

    /**
     * Here dst indexes srcImage and src indexes dstImage, and stride skips the rest of each
     * destination row. Source channels are scaled by alpha and shifted right by 8, so 255 with
     * alpha 0xff becomes 254. There is no bounds check, so the offsets must keep the source inside
     * the destination.
     */
    private void blendOnto(PixelBuffer srcImage, PixelBuffer dstImage,
        int sx, int sy, int alpha) {
        int width = srcImage.width;
        int height = srcImage.height;

        int dst = 0;
        int src = sy * dstImage.width + sx;
        int stride = dstImage.width - width;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int r = ((dstImage.pixels[src] >> 16) & 0xff);
                int r2 = (((srcImage.pixels[dst] >> 16) & 0xff) * alpha) >> 8;
                int g = ((dstImage.pixels[src] >> 8) & 0xff);
                int g2 = (((srcImage.pixels[dst] >> 8) & 0xff) * alpha) >> 8;
                int b = (dstImage.pixels[src] & 0xff);
                int b2 = (((srcImage.pixels[dst] & 0xff) * alpha)) >> 8;

                dstImage.pixels[src] = 0xff000000 |
                    (((r < r2) ? r2 : r) << 16) |
                    (((g < g2) ? g2 : g) << 8) |
                    ((b < b2) ? b2 : b);
                dst++;
                src++;
            }

            src += stride;
        }
    }
}

/*
 * Renders one string into an outlined image and a matching mask at construction, then draws it
 * either at natural size or scaled to its current width and height. The image holds the text in
 * its colour over a black outline. The mask holds a white outline area with the text region set to
 * the gray level maskLevel. Both buffers are 5 pixels larger than the text in each direction, and
 * the text sits at (2, 2).
 */
package com.belriza.game.mirrormagic;

public class Glyph extends CursorSprite {
    public Glyph(DisplaySettings settings, String text, BitmapFont font, int destX, int destY, int fgColor, int maskLevel, int outlineSize) {
        // The layer defaults to 4.
        this(settings, text, font, destX, destY, fgColor, maskLevel, outlineSize, 4);
    }

    public Glyph(DisplaySettings settings, String text, BitmapFont font, int destX, int destY, int fgColor, int maskLevel, int outlineSize, int layer) {
        super(settings);
        setLayer(layer);
        setPosition(destX, destY);
        setWidth(font.stringWidth(text) + 5);
        setHeight(font.getGlyphHeight() + 5);
        PixelBuffer outline = new PixelBuffer(getWidth(), getHeight());

        // black outline drawn around the glyph, then the glyph itself in its colour
        for (int x = 2 - outlineSize; x < 2 + outlineSize; ++x) {
            for (int y = 2 - outlineSize; y < 2 + outlineSize; ++y) {
                font.drawStringSolid(outline, x, y, text, 0x000000);
            }
        }

        font.drawStringSolid(outline, 2, 2, text, fgColor);
        setImage(outline);
        // The mask is built the same way: white text copies are max-blended at every outline
        // offset, 0 to 3 for outlineSize 2, and then the text is drawn at (2, 2) with maskLevel in
        // all three channels. The offsets stay inside the buffer only while outlineSize is 2 or
        // less.
        PixelBuffer solidLayer = new PixelBuffer(getWidth(), getHeight());
        PixelBuffer bevel = new PixelBuffer(font.stringWidth(text), font.getGlyphHeight());
        font.drawStringSolid(bevel, 0, 0, text, 0xffffff);

        for (int x = 2 - outlineSize; x < 2 + outlineSize; ++x) {
            for (int y = 2 - outlineSize; y < 2 + outlineSize; ++y) {
                blendGlyph(bevel, solidLayer, x, y, 255);
            }
        }

        font.drawStringSolid(solidLayer, 2, 2, text,
                0xff000000 | maskLevel << 16 | maskLevel << 8 | maskLevel);
        setMask(solidLayer);
    }

    // keeps the brighter of both pixels per channel
    private void blendGlyph(PixelBuffer bevel, PixelBuffer composite, int x, int y, int alpha) {
        int width = bevel.width;
        int height = bevel.height;
        int bevelPos = 0;
        // The bevel block is written starting at (x, y), and after each row the index skips the
        // rest of the composite row.
        int compositePos = y * composite.width + x;

        for (int row = 0; row < height; ++row) {
            for (int col = 0; col < width; ++col) {
                int shadowR = (bevel.pixels[bevelPos] >> 16) & 0xff;
                // Multiplying by alpha and shifting by 8 maps 255 to 254 when alpha is 255.
                int srcR = (shadowR * alpha) >> 8;
                int shadowG = (bevel.pixels[bevelPos] >> 8) & 0xff;
                int srcG = (shadowG * alpha) >> 8;
                int shadowB = bevel.pixels[bevelPos] & 0xff;
                int srcB = (shadowB * alpha) >> 8;
                int maxR = ((composite.pixels[compositePos] >> 16) & 0xff);
                int maxG = ((composite.pixels[compositePos] >> 8) & 0xff);
                int maxB = (composite.pixels[compositePos] & 0xff);

                if (maxR < srcR) {
                    maxR = srcR;
                }

                if (maxG < srcG) {
                    maxG = srcG;
                }

                if (maxB < srcB) {
                    maxB = srcB;
                }

                int newVal = 0xff000000 | (maxR << 16) | (maxG << 8) | maxB;
                composite.pixels[compositePos] = newVal;
                ++bevelPos;
                ++compositePos;
            }

            compositePos += composite.width - width;
        }
    }

    public void draw(PixelBuffer buffer) {
        // At natural size the plain draw is used. At any other size the whole image and mask are
        // scaled into the current bounds, and this scaled path is skipped when the screen y is 0
        // or less.
        if (getWidth() == getImage().width && getHeight() == getImage().height) {
            super.draw(buffer);
        } else if (getScreenY() > 0) {
            ImageOps.drawScaled(getImage(), 0, 0, getImage().width, getImage().height, buffer, getScreenX(), getScreenY(), getWidth(), getHeight(), getMask(), getAlpha());
        }
    }
}

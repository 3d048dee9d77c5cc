package com.belriza.game.mahjongg2;

/**
 * A font cut from a bitmap, optionally drawn with a shadow.
 */
public class BitmapFont {
    /**
     * the letters supported by this font
     */
    private String charset;
    /**
     * the non-shadowed glyphs
     */
    private Bitmap[] glyphs;
    /**
     * the shadow glyphs, or <code>null</code> if the font has no shadow
     */
    private Bitmap[] shadowGlyphs;
    /**
     * the color the last colored string ended with
     */
    private int color = 0;
    /**
     * the space between two letters, default is <code>1</code>
     */
    private int letterSpacing = 1;
    /**
     * the width of a space, the width of <code>'a'</code> unless set otherwise
     */
    private int spaceWidth = 0;
    /**
     * the largest row height of the glyphs
     */
    private int maxGlyphWidth = 0;

    /**
     * Cuts the glyphs out of the font bitmap, and out of the shadow bitmap if
     * one is given.
     *
     * @param shadowBitmap the bitmap containing the shadows of the letters,
     * laid out like <code>fontBitmap</code>, or <code>null</code>
     * @param fontBitmap the bitmap containing all letters of the font; a row of
     * letters ends at a line whose first pixel is not black, and letters are
     * separated by black columns
     * @param chars the letters the font contains, in the order of the bitmap
     */
    public BitmapFont(Bitmap shadowBitmap, Bitmap fontBitmap, String chars) {
        // For each row, height holds the row's top line and yPos its marker line.
        int yPos = 0, height = 0, start = 0, width = 0, leftPos = -1, glyphIdx = 0;

        charset = chars;

        glyphs = new Bitmap[chars.length()];

        if (shadowBitmap != null) {
            shadowGlyphs = new Bitmap[chars.length()];
        }

        for (int y = 0; y < fontBitmap.height; y++) {
            // A row ends at a line whose column 0 is not opaque black. That marker line belongs to
            // neither row.
            if (fontBitmap.getPixel(0, y) != 0x00FF000000) {
                height = yPos;
                // With markers at y = 10 and y = 22, the rows are lines 0 to 9 (10 high) and 11 to
                // 21 (11 high).
                yPos = y;

                // Columns 0 and 1 are never read as glyph pixels.
                for (int x = 2; x < fontBitmap.width; x++) {
                    if (leftPos < 0) {
                        if (!isBlank(fontBitmap, x, height, 1, yPos - height)) {
                            leftPos = x;
                        }
                    } else {
                        // A glyph ends at the first all-black column after a non-black one. A
                        // glyph that reaches the right edge without a black column after it is
                        // dropped.
                        if (isBlank(fontBitmap, x, height, 1, yPos - height)) {
                            glyphs[glyphIdx] = new Bitmap(x - leftPos, yPos - height);
                            PixelBlitter.copyRegion(fontBitmap, leftPos, height,
                                    x - leftPos, yPos - height,
                                    glyphs[glyphIdx], 0, 0);

                            if (shadowBitmap != null) {
                                shadowGlyphs[glyphIdx] = new Bitmap(x - leftPos, yPos - height);
                                PixelBlitter.copyRegion(shadowBitmap, leftPos, height,
                                        x - leftPos, yPos - height,
                                        shadowGlyphs[glyphIdx], 0, 0);
                            }

                            // The bitmap must hold no more glyphs than chars has letters, or this
                            // index runs past the arrays.
                            glyphIdx++;
                            leftPos = -1;
                            width += (yPos - height);

                            if ((yPos - height) > maxGlyphWidth) {
                                maxGlyphWidth = yPos - height;
                            }

                        }
                    }
                }

                yPos++;
                leftPos = -1;
            }
        }

        // If the charset has no 'a', a space is 0 wide until setSpaceWidth is called.
        spaceWidth = charWidth('a');
    }

    public BitmapFont(Bitmap fontBitmap, String chars) {
        this(null, fontBitmap, chars);
    }

    private boolean isBlank(Bitmap bm, int left, int top, int width, int height) {
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                if (bm.getPixel(x, y) != 0x00FF000000) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Draws a character with its shadow, or in red if the font has no shadow.
     *
     * @param bm the <code>Bitmap</code> to draw on
     * @param x the x coord for the character
     * @param y the y coord for the character
     * @param letter the <code>char</code> to blit
     * @param alpha the alpha value of the text
     */
    public void drawChar(Bitmap bm, int x, int y, char letter, int alpha) {
        // A font without shadows draws every character in red through drawCharColored.
        if (shadowGlyphs == null) {
            drawCharColored(bm, x, y, letter, 0x00FF0000, alpha);
            return;
        }

        int idx = charset.indexOf(letter + "");

        if (idx >= 0 && idx < charset.length()) {
            PixelBlitter.blendWithMask(shadowGlyphs[idx], bm, x, y, glyphs[idx], alpha);
        } else {
            // Unsupported characters draw nothing. charWidth gives 0 for them, so they only
            // advance by letterSpacing.
            Log.write(12, "Unsupported character: " + letter);
        }
    }

    /**
     * Draws a character filled with the given color.
     *
     * @param bm the <code>Bitmap</code> to draw on
     * @param x the x coord for the character
     * @param y the y coord for the character
     * @param letter the <code>char</code> to blit
     * @param color the color of the character
     * @param alpha the alpha value of the text
     */
    public void drawCharColored(Bitmap bm, int x, int y, char letter, int color, int alpha) {
        int idx = charset.indexOf(letter + "");

        if (idx >= 0 && idx < charset.length()) {
            PixelBlitter.tintFill(color, bm, x, y, glyphs[idx], alpha);
        } else {
            Log.write(12, "Unsupported character: " + letter);
        }
    }

    /**
     * Draws a text; <code>^^</code> draws a <code>'^'</code>, other text
     * between two <code>'^'</code> is skipped.
     *
     * @param bm the <code>Bitmap</code> to draw on
     * @param x the x coord for the text
     * @param y the y coord for the text
     * @param text the text to blit
     * @param alpha the alpha value of the text
     */
    public void drawString(Bitmap bm, int x, int y, String text, int alpha) {
        int pos = x;

        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);

            if (letter == ' ') {
                pos += spaceWidth;
            } else if (letter == '^') {
                // A '^' tag runs to the next '^', or to the end of the text if it is never closed.
                int tagStart = ++i;

                while (i < text.length() && text.charAt(i) != '^') {
                    i++;
                }

                String tag = text.substring(tagStart, i);

                if (tag.length() == 0) {
                    drawChar(bm, pos, y, '^', alpha);
                } else {
                    // Cancels the advance added after the branch, so a tag takes no space. "a^x^b"
                    // places b directly after a.
                    pos -= charWidth(letter) + letterSpacing;
                }
            } else {
                drawChar(bm, pos, y, letter, alpha);
            }

            pos += charWidth(letter) + letterSpacing;
        }
    }

    /**
     * Draws a text in the given color; a tag like <code>^ff0000^</code>
     * changes the color, <code>^^</code> draws a <code>'^'</code>.
     *
     * @param bm the <code>Bitmap</code> to draw on
     * @param x the x coord for the text
     * @param y the y coord for the text
     * @param text the text to blit
     * @param color the color to start with
     * @param alpha the alpha value of the text
     */
    public void drawStringColored(Bitmap bm, int x, int y, String text, int color, int alpha) {
        int pos = x;

        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);

            if (letter == ' ') {
                pos += spaceWidth;
            } else if (letter == '^') {
                int tagStart = ++i;

                while (i < text.length() && text.charAt(i) != '^') {
                    i++;
                }

                String tag = text.substring(tagStart, i);

                if (tag.length() == 0) {
                    drawCharColored(bm, pos, y, '^', color, alpha);
                } else {
                    // A tag with or without a leading '#' is parsed as an RGB color that applies
                    // to all following letters.
                    tag = tag.charAt(0) == '#' ? tag : "#" + tag;
                    color = ColorParser.parseRgb(tag);

                    pos -= charWidth(letter) + letterSpacing;
                }
            } else {
                drawCharColored(bm, pos, y, letter, color, alpha);
            }

            pos += charWidth(letter) + letterSpacing;
        }

        // The last color is kept so a later call can continue with getColor().
        this.color = color;
    }

    /**
     *
     * @param letter the <code>char</code> for which to determine the width
     * @return the width of the glyph, <code>0</code> if the font lacks it
     */
    public int charWidth(char letter) {
        int idx = charset.indexOf(letter + "");

        if (idx >= 0 && idx < charset.length()) {
            return glyphs[idx].width;
        } else {
            return 0;
        }
    }

    public int getColor() {
        return color;
    }

    /**
     * Uses the first glyph's height. Glyphs from different rows may be taller or shorter.
     */
    public int getGlyphHeight() {
        return glyphs[0].height;
    }

    /**
     * Measures the width the string will take, using the default supported
     * spacings.
     *
     * @param text the <code>String</code> to measure
     * @return the width the <code>String</code> will take if blitted
     */
    public int measureString(String text) {
        int width = 0;

        for (int i = 0; i < text.length(); i++) {
            char letter = text.charAt(i);

            if (letter == ' ') {
                width += spaceWidth;
            } else if (letter == '^') {
                int tagStart = ++i;

                while (i < text.length() && text.charAt(i) != '^') {
                    i++;
                }

                String tag = text.substring(tagStart, i);

                if (tag.length() != 0) {
                    width -= charWidth(letter) + letterSpacing;
                }
            }

            width += charWidth(letter) + letterSpacing;
        }

        return width;
    }

    /**
     * Tells whether this font has shadow glyphs.
     *
     * @return <code>true</code> if shadowed, <code>false</code> if not
     */
    public boolean hasShadow() {
        return shadowGlyphs != null;
    }

    /**
     * Sets the width of a space.
     *
     * @param spaceWidth the new width of a space
     */
    public void setSpaceWidth(int spaceWidth) {
        this.spaceWidth = spaceWidth;
    }
}

package com.belriza.game.twoofakind;

/**
 * A font type which is rendered using a Bitmap.  The font image holds rows of glyphs: a non-black
 * pixel in the first column marks the bottom of a row, and the glyphs within a row are separated
 * by empty (black) columns.
 */
public class BitmapFont {

    /** The glyphs representing the characters in the font */
    private Bitmap[] glyphs;

    /** Shadow glyphs representing the characters in the font, if present */
    private Bitmap[] shadowGlyphs;

    /** The characters supported by the font */
    private String chars;

    /**
     * The last color used by drawStringInColor, including any color a ^color^ tag switched to.
     * Only that method updates it, so getColor reports the color in effect at the end of the
     * latest such call.
     */
    private int color = 0;

    /** Glyph spacing */
    private int spacing = 1;

    /** Width of the space character */
    private int spaceWidth = 0;
    
    private int maxCharWidth = 0;

    /**
     * Creates a bitmap-based font.
     * 
     * @param fullColorFont optional image with colored glyphs, laid out like the single color font
     * @param singleColorFont the image containing the font characters' glyphs
     * @param characters the characters supported by the font, in glyph order
     */
    public BitmapFont(Bitmap fullColorFont, Bitmap singleColorFont, String characters) {

        chars = characters;
        // There is one slot per supported character. Each glyph found fills the next slot, so the
        // image must not hold more glyphs than the string has characters. Slots with no glyph stay
        // null.
        glyphs = new Bitmap[chars.length()];

        // The colored glyphs are cut from the same rectangles as the single color ones, so both
        // images must share one layout.
        if (fullColorFont != null)
            shadowGlyphs = new Bitmap[chars.length()];

        // next glyph index
        int nextGlyph = 0;

        // total height of the glyphs found
        int advance = 0;

        // first row of the current glyph row
        int rowStart = 0;

        // first column of the current glyph, -1 while between glyphs
        int xStart = -1;

        // Rows are found top to bottom and glyphs left to right within a row. That order is the
        // order the characters string must follow.
        for (int y = 0; y < singleColorFont.height; y++) {

            // a non-black pixel in the first column marks the bottom of a glyph row
            if (singleColorFont.getPixel(0, y) != 0xFF000000) {

                // A glyph row runs from the line after the previous marker up to the marker line,
                // which is excluded. For example, markers at y=9 and y=19 give rows 0 to 8 and 10
                // to 18, each 9 pixels high.
                int yStart = rowStart;
                int yEnd = y;

                // Scanning starts at column 1, so only the marker column 0 never counts as glyph
                // ink.
                for (int x = 1; x < singleColorFont.width; x++) {
                    // xStart keeps a glyph open across columns. A glyph still open at the last
                    // column is never closed, so it is never stored.
                    if (xStart < 0) {
                        // the glyph starts at the first non-empty column
                        if (!isEmptyRegion(singleColorFont, x, yStart, 1, yEnd - yStart))
                            xStart = x;
                    } else if (isEmptyRegion(singleColorFont, x, yStart, 1, yEnd - yStart)) {
                        // the glyph ends at the next empty column
                        glyphs[nextGlyph] = new Bitmap(x - xStart, yEnd - yStart);
                        // The glyph width excludes the closing empty column. Ink in columns 5 to 8
                        // with column 9 empty gives a glyph 4 pixels wide.
                        BitmapOps.copyRegion(singleColorFont, xStart, yStart, x - xStart, yEnd - yStart, glyphs[nextGlyph], 0, 0);

                        if (fullColorFont != null) {
                            shadowGlyphs[nextGlyph] = new Bitmap(x - xStart, yEnd - yStart);
                            BitmapOps.copyRegion(fullColorFont, xStart, yStart, x - xStart, yEnd - yStart, shadowGlyphs[nextGlyph], 0, 0);
                        }

                        // increment glyph index
                        nextGlyph++;

                        // Back to the between-glyphs state, so the next non-empty column opens a
                        // new glyph.
                        xStart = -1;

                        // increment advance
                        advance += yEnd - yStart;

                        if ((yEnd - yStart) > maxCharWidth)
                            maxCharWidth = yEnd - yStart;
                    }
                }

                // The next glyph row begins just below this marker line.
                rowStart = y + 1;
                // Drops any glyph still open at the end of this row so it cannot run on into the
                // next row's scan.
                xStart = -1;
            }
        }

        // The space width defaults to the width of 'a', so it must be measured after the glyphs
        // exist. It is 0 if 'a' is not among the characters.
        spaceWidth = charWidth('a');

    }

    /**
     * A font with a single color layer only, so drawChar falls back to red.
     */
    public BitmapFont(Bitmap font, String characters) {
        this(null, font, characters);
    }

    /**
     * Tests whether an area of the image contains only empty space.
     * 
     * @param image the image to test
     * @param x x coordinate of the definable region
     * @param y y coordinate of the definable region
     * @param w width of the definable region
     * @param h height of the definable region
     * @return <code>true</code> if every pixel of the defined region is black
     */
    private boolean isEmptyRegion(Bitmap image, int x, int y, int w, int h) {
        // A region with zero width or height has no pixels to test and counts as empty.
        for (int tx = x; tx < x + w; tx++) {
            for (int ty = y; ty < y + h; ty++) {
                // Only opaque black counts as empty. Any other value, including a transparent
                // pixel, counts as ink.
                if (image.getPixel(tx, ty) != 0xFF000000) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Draws a character with its shadow glyph, if this font has one, or else in red.
     * 
     * @param image the image the character is to be drawn to
     * @param atX x coordinate of the character
     * @param atY y coordinate of the character
     * @param uc character to be drawn
     * @param alpha transparency value, where 0 is completely transparent, and 255 is completely opaque
     */
    public void drawChar(Bitmap image, int atX, int atY, char uc, int alpha) {
        // Without colored glyphs the character is tinted red.
        if (shadowGlyphs == null) {
            drawCharInColor(image, atX, atY, uc, 0xFF0000, alpha);
            return;
        }

        // Lookup uses the first position of the character, so a character listed twice always uses
        // its first glyph.
        int index = chars.indexOf("" + uc);
        if ((index >= 0) && (index < chars.length())) {
            BitmapOps.drawGlyph(shadowGlyphs[index], image, atX, atY, glyphs[index], alpha);
        }
        else {
            // An unsupported character is logged and draws nothing. Callers still advance by
            // charWidth, which is 0 for it.
            Log.log(12, "Unsupported character: " + uc);
        }
    }

    /**
     * Draws a character in a single color, with transparency.
     * 
     * @param image the image the character is to be drawn to
     * @param atX x coordinate of the character
     * @param atY y coordinate of the character
     * @param uc character to be drawn
     * @param color color to draw the string in
     * @param alpha transparency value, where 0 is completely transparent, and 255 is completely opaque
     */
    public void drawCharInColor(Bitmap image, int atX, int atY, char uc, int color, int alpha) {
        int index = chars.indexOf("" + uc);
        if ((index >= 0) && (index < chars.length())) {
            BitmapOps.drawTinted(color, image, atX, atY, glyphs[index], alpha);
        }
        else {
            Log.log(12, "Unsupported character: " + uc);
        }
    }

    /**
     * Draws a character solidly in a single color.
     * 
     * @param image image to place character in
     * @param atX drawing location x coordinate
     * @param atY drawing location y coordinate
     * @param uc character to be drawn
     * @param color color to use when rendering the character
     */
    public void drawCharOpaque(Bitmap image, int atX, int atY, char uc, int color) {
        // An alpha of 0xff makes the tint fully opaque.
        drawCharInColor(image, atX, atY, uc, color, 0xff);
    }

    /**
     * Draws a character string, with transparency.  If the font has no shadow layer,
     * text will always be drawn in the default color (red).
     * 
     * @param image the image to place string in
     * @param atX drawing location x coordinate
     * @param atY drawing location y coordinate
     * @param text text to draw on image
     * @param alpha transparency setting, where 0 means completely transparent, and 255 means completely opaque
     */
    public void drawString(Bitmap image, int atX, int atY, String text, int alpha) {

        int runningX = atX;

        for (int idx = 0; idx < text.length(); idx++) {

            char c = text.charAt(idx);

            // special characters: spaces and ^...^ tags
            if (c == ' ') {
                // A space advances by spaceWidth plus the common advance below, which is
                // spaceWidth + charWidth(' ') + spacing. With no ' ' glyph that is spaceWidth +
                // spacing.
                runningX += spaceWidth;
            }
            else if (c == '^') {
                String sub = "";
                // Skips the opening caret. The scan below stops on the closing caret, or at the
                // end of the text, so an unclosed tag takes up the rest of the string.
                idx++;

                int start = idx;
                while ((idx < text.length()) && (text.charAt(idx) != '^'))
                    idx++;

                // idx is left on the closing caret, and the loop increment steps past it.
                sub = text.substring(start, idx);

                // "^^" draws a literal caret that advances like any character. A nonempty tag
                // subtracts exactly what the common advance adds, so it takes no width.
                if (sub.length() == 0) {
                    drawChar(image, runningX, atY, '^', alpha);
                }
                else {
                    // special characters have a width of zero
                    runningX = runningX - charWidth(c) - spacing;
                }
            }
            else {
                drawChar(image, runningX, atY, c, alpha);
            }

            // advance position
            runningX += charWidth(c) + spacing;
        }
    }

    /**
     * Draws a character string in a single color, with transparency.  A ^color^ tag changes the
     * color of the following text.
     * 
     * @param image the image to place string in
     * @param atX drawing location x coordinate
     * @param atY drawing location y coordinate
     * @param text text to draw on image
     * @param color color to draw the string in
     * @param alpha transparency setting, where 0 means completely transparent, and 255 means completely opaque
     */
    public void drawStringInColor(Bitmap image, int atX, int atY, String text, int color, int alpha) {

        // Tags inside the text may replace color. The value in effect at the end is kept for
        // getColor.
        int runningX = atX;

        for (int idx = 0; idx < text.length(); idx++) {

            char c = text.charAt(idx);

            // look for special characters...
            if (c == ' ') {
                runningX += spaceWidth;
            }
            else if (c == '^') {
                String tag = "";
                idx++;

                int start = idx;
                while ((idx < text.length()) && (text.charAt(idx) != '^'))
                    idx++;

                tag = text.substring(start, idx);

                // "^^" draws a literal caret. A nonempty tag is read as a color, with '#'
                // prepended if missing, and it applies to the rest of this string and takes no
                // width.
                if (tag.length() == 0) {
                    drawCharInColor(image, runningX, atY, '^', color, alpha);
                }
                else {
                    // parse a hex color
                    color = Strings.parseInt((tag.charAt(0) == '#') ? tag : "#" + tag);

                    // special characters have a width of zero
                    runningX = runningX - charWidth(c) - spacing;
                }
            }
            else {
                drawCharInColor(image, runningX, atY, c, color, alpha);
            }

            // advance position
            runningX += charWidth(c) + spacing;
        }

        // save the final color
        this.color = color;
    }

    /**
     * Draws a character string in an opaque color.
     * 
     * @param image the image to place string in
     * @param atX drawing location x coordinate
     * @param atY drawing location y coordinate
     * @param text text to draw on image
     * @param color color to draw the string in
     */
    public void drawStringOpaque(Bitmap image, int atX, int atY, String text, int color) {
        drawStringInColor(image, atX, atY, text, color, 0xff);
    }

    /**
     * Draws a character string in opaque white.
     * 
     * @param image the image to place string in
     * @param atX drawing location x coordinate
     * @param atY drawing location y coordinate
     * @param text text to draw on image
     */
    public void drawStringWhite(Bitmap image, int atX, int atY, String text) {

        // Always draws in white. Tags take no width here but do not change the color.
        int runningX = atX;

        for (int idx = 0; idx < text.length(); idx++) {

            char c = text.charAt(idx);

            // special characters: spaces and ^...^ tags
            if (c == ' ') {
                runningX += spaceWidth;
            }
            else if (c == '^') {
                String sub = "";
                idx++;

                int start = idx;
                while ((idx < text.length()) && (text.charAt(idx) != '^'))
                    idx++;

                sub = text.substring(start, idx);

                if (sub.length() == 0) {
                    drawCharOpaque(image, runningX, atY, '^', 0xffffff);
                }
                else {
                    // special characters have a width of zero
                    runningX = runningX - charWidth(c) - spacing;
                }
            }
            else {
                drawCharOpaque(image, runningX, atY, c, 0xffffff);
            }

            // advance position
            runningX += charWidth(c) + spacing;
        }
    }

    /**
     * Returns the width of a character's glyph, without spacing.  Returns 0 if the character
     * is not supported.
     *
     * @param c character to check
     * @return width of the character in pixels
     */
    public int charWidth(char c) {
        int index = chars.indexOf("" + c);
        if ((index >= 0) && (index < chars.length())) {
            return glyphs[index].width;
        }
        else {
            return 0;
        }
    }

    /** Returns the color which had been used last to draw a string */
    public int getColor() {
        return color;
    }

    /** Returns the calculated height of a glyph in this font */
    public int getGlyphHeight() {
        // Taken from the first glyph, so glyphs from other rows may differ in height. At least one
        // glyph must exist.
        return glyphs[0].height;
    }

    /**
     * Calculates the width of a string, including spacing.
     *
     * @param str string to check
     * @return width of the string in pixels
     */
    public int stringWidth(String str) {
        // Follows the same advance rules as the draw methods, trailing spacing included. For
        // example, "ab" with widths 4 and 5 and spacing 1 measures 11.
        int count = 0;
        for (int idx = 0; idx < str.length(); idx++) {
            char c = str.charAt(idx);

            if (c == ' ') {
                count += spaceWidth;
            }
            else if (c == '^') {
                String sub = "";
                idx++;

                int start = idx;
                while ((idx < str.length()) && (str.charAt(idx) != '^'))
                    idx++;

                sub = str.substring(start, idx);

                if (sub.length() != 0) {
                    // special characters have a width of zero
                    count = count - charWidth(c) - spacing;
                }        
            }
            count += charWidth(c) + spacing;
        }   
        return count;
    }

    /** Returns <code>true</code> if this font may draw its own shadow */
    public boolean hasShadow() {
        return (shadowGlyphs != null);
    }

    /**
     * Sets the character spacing of the font.  The default value is 1.
     *
     * @param i the new spacing amount
     */
    public void setSpacing(int i) {
        // Spacing is added after every character, including the last one, spaces and literal
        // carets.
        this.spacing = i;
    }

    /**
     * Sets the space width of the font.  The default value is glyph (a) width.
     *
     * @param i the new character width
     */
    public void setSpaceWidth(int i) {
        this.spaceWidth = i;
    }

}

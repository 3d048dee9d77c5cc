/*
 * Draws text as a sprite with a bitmap font and re-flows the text into lines only when it has
 * changed. setText marks the text dirty. The next drawImage runs update, which first splits the
 * text into lines according to wrapMode and then computes a top-left point for each line from the
 * alignments, line height and style padding. Each line is then drawn at its point in the normal,
 * outline or shadow style. setProperty maps case-insensitive key and value strings onto the same
 * setters, so a label can be configured from text.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class TextLabel extends ImageSprite implements Animatable {
    public Color outlineColor;
    /**
     * Wrapped lines of the current text. Entry i is drawn at entry i of positions, so layoutLines
     * must run after updateLines.
     */
    public StringList lines;
    public PointList positions;
    private BitmapFont font;
    public Color textColor;
    // 0 = left, 1 = right, 2 = center
    public int horizontalAlign;
    /**
     * Multiplier on the glyph height that gives the distance between line tops; 1.0 stacks lines
     * with no gap.
     */
    public double lineHeight;
    public String lineSeparator;
    /**
     * Scales the label alpha for the outline or shadow copies: the drawn alpha is shadowAlpha *
     * alpha >> 8, so 255 and 255 give 254.
     */
    public int shadowAlpha;
    /**
     * Pixel offset of the shadow copy, or half the spread of the outline copies; getTextWidth and
     * getLineStep add it as padding.
     */
    public int outlineWidth;
    private String text;
    /**
     * Size of the laid-out text block, set by layoutLines: the width of the widest line and the
     * height of all lines, placed at the label's own x and y.
     */
    public Rectangle bounds2;
    /**
     * Set only by setText. drawImage clears it and re-runs update before drawing.
     */
    public boolean textDirty;
    // 0 = normal, 1 = outline, 2 = shadow
    public int style;
    public String ellipsis;
    // 0 = top, 1 = bottom, 2 = center
    public int verticalAlign;
    public String wordSeparator;
    // 0 = normal, 1 = line, 2 = truncate, 3 = word
    public int wrapMode;

    /**
     * Defaults are top-left alignment, word wrapping and black text with a one-pixel white shadow.
     * The font is set before the text, and bounds2 covers the whole label until the first layout.
     */
    public TextLabel(SpriteManager spriteManager, BitmapFont font, String text, int x, int y, int width, int height) {
        super(spriteManager, x, y, width, height);
        outlineColor = Color.white;
        textDirty = false;
        textColor = Color.black;
        horizontalAlign = 0;
        verticalAlign = 0;
        wrapMode = 3;
        positions = new PointList();
        lines = new StringList();
        lineSeparator = "\n";
        wordSeparator = " ";
        ellipsis = "...";
        lineHeight = 1.0D;
        style = 2;
        outlineWidth = 1;
        shadowAlpha = 255;
        setFont(font);
        setText(text);
        bounds2 = new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Same defaults as the other constructor, with position and size taken from the rectangle.
     */
    public TextLabel(SpriteManager spriteManager, BitmapFont font, String text, Rectangle rectangle) {
        super(spriteManager, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
        outlineColor = Color.white;
        textDirty = false;
        textColor = Color.black;
        horizontalAlign = 0;
        verticalAlign = 0;
        wrapMode = 3;
        positions = new PointList();
        lines = new StringList();
        lineSeparator = "\n";
        wordSeparator = " ";
        ellipsis = "...";
        lineHeight = 1.0D;
        style = 2;
        outlineWidth = 1;
        shadowAlpha = 255;
        setFont(font);
        setText(text);
        bounds2 = new Rectangle(getX(), getY(), getWidth(), getHeight());
    }

    public void draw(Bitmap bitmap) {
        drawImage(bitmap, getX(), getY());
    }

    public void drawImage(Bitmap bitmap, int x, int y) {
        // Without a font nothing can be measured or drawn, so the label draws nothing and keeps
        // its dirty state.
        if (font == null) {
            return;
        }
        // Re-flows only when setText changed the text. Changes made through the other setters
        // reach the layout only through a later setText, update or fitHeight.
        if (textDirty) {
            textDirty = false;
            update();
        }
        for (int i = 0; i < lines.size(); i++) {
            Point point = (Point)positions.get(i);
            drawText(bitmap, lines.get(i), x + point.x, y + point.y, style, outlineWidth, getTextColor(), getOutlineColor());
        }

    }

    /**
     * offset is the style width. For outline, the background colour is drawn at (0,0),
     * (2*offset,0), (2*offset,2*offset) and (0,2*offset), and the foreground at (offset,offset),
     * so the text sits offset pixels right and down. Fonts reporting hasShadow are drawn in their
     * own colours through drawString. Unknown styles draw nothing.
     */
    public void drawText(Bitmap bitmap, String str, int x, int y, int drawStyle, int offset, Color color, Color backColor) {
        switch (drawStyle) {
        default:
            break;

        case 0:
            if (font.hasShadow()) {
                font.drawString(bitmap, x, y, str, getAlpha());
            } else {
                font.drawStringColored(bitmap, x, y, str, getTextColor().getRGB(), getAlpha());
            }
            break;

        case 1:
            font.drawStringColored(bitmap, x, y, str, backColor.getRGB(), shadowAlpha * getAlpha() >> 8);
            font.drawStringColored(bitmap, x + offset * 2, y, str, backColor.getRGB(), shadowAlpha * getAlpha() >> 8);
            font.drawStringColored(bitmap, x + offset * 2, y + offset * 2, str, backColor.getRGB(), shadowAlpha * getAlpha() >> 8);
            font.drawStringColored(bitmap, x, y + offset * 2, str, backColor.getRGB(), shadowAlpha * getAlpha() >> 8);
            if (font.hasShadow()) {
                font.drawString(bitmap, x + offset, y + offset, str, getAlpha());
            } else {
                font.drawStringColored(bitmap, x + offset, y + offset, str, color.getRGB(), getAlpha());
            }
            break;

        // The shadow copy is drawn offset pixels right and down at the reduced alpha, and the text
        // is drawn over it at the given point.
        case 2:
            font.drawStringColored(bitmap, x + offset, y + offset, str, backColor.getRGB(), shadowAlpha * getAlpha() >> 8);
            if (font.hasShadow()) {
                font.drawString(bitmap, x, y, str, getAlpha());
            } else {
                font.drawStringColored(bitmap, x, y, str, color.getRGB(), getAlpha());
            }
            break;
        }
    }

    /**
     * Refills lines from the text: mode 3 wraps at word separators, 1 breaks at characters, 0
     * splits only at the line separator, and 2 cuts long lines and adds the ellipsis. An unknown
     * mode or a null text leaves lines empty.
     */
    public void updateLines() {
        lines.clear();
        if (text == null) {
            return;
        }
        switch (getWrapMode()) {
        case 3:
            lines.addAll(wrapLineWords(text, getBounds()));
            break;

        case 1:
            lines.addAll(wrapWords(text, getBounds()));
            break;

        case 0:
            lines.addAll(splitLines(text, getBounds()));
            break;

        case 2:
            lines.addAll(truncateLines(text, getBounds()));
            break;
        }
    }

    public void layoutLines() {
        positions.clear();
        // The last line needs only its glyph height, so the total is (n - 1) * glyphHeight *
        // lineHeight + glyphHeight. For 3 lines, 10-pixel glyphs and lineHeight 1.5, that is 30 +
        // 10 = 40.
        int textHeight = (int)((double)lines.size() * (double)font.getGlyphHeight() * lineHeight - ((double)font.getGlyphHeight() * lineHeight - (double)font.getGlyphHeight()));
        int top = 0;
        switch (verticalAlign) {
        case 0:
            top = 0;
            break;

        case 2:
            // For height 100 and text height 40, the first line starts at 50 - 20 = 30.
            top = getHeight() / 2 - textHeight / 2;
            break;

        case 1:
            // Bottom alignment leaves one pixel below the text: height 100 and text height 40 give
            // a top of 59.
            top = getHeight() - textHeight - 1;
            break;
        }
        int lineY = top;
        int minX = 0x7fffffff;
        int maxWidth = 0;
        int maxX = 0;
        for (int i = 0; i < lines.size(); i++) {
            int lineX = 0;
            int lineWidth = getTextWidth(lines.get(i));
            switch (horizontalAlign) {
            case 0:
                lineX = 0;
                break;

            case 2:
                // Centering halves the spare width. Right alignment below keeps one pixel spare,
                // so width 100 and a 40-pixel line give x 59.
                lineX = (getWidth() - lineWidth) / 2;
                break;

            case 1:
                lineX = getWidth() - lineWidth - 1;
                break;
            }
            positions.add(new Point(lineX, lineY));
            // The compound assignment truncates the sum each time. With lineHeight 1.25 and
            // 10-pixel glyphs, the line tops are 0, 12 and 24 rather than 0, 12.5 and 25.
            lineY += (double)font.getGlyphHeight() * lineHeight;
            minX = lineX >= minX ? minX : lineX;
            maxWidth = lineWidth <= maxWidth ? maxWidth : lineWidth;
        }

        // bounds2 records size only; its x and y are the label's, not those of the aligned text.
        bounds2.setBounds(getX(), getY(), maxWidth, textHeight);
    }

    /**
     * Lays the text out now and resizes the label to the measured text height. The vertical
     * offsets of this layout still use the height from before the resize, which matters only for
     * center or bottom alignment.
     */
    public void fitHeight() {
        update();
        setHeight(getBounds2().height);
    }

    public Color getOutlineColor() {
        return outlineColor;
    }

    public Color getTextColor() {
        return textColor;
    }

    /**
     * Vertical space for one line including style padding: the glyph height plus outlineWidth for
     * shadow, or plus twice it for outline, matching the offsets drawText uses. Unknown styles
     * give 0.
     */
    public int getLineStep() {
        int step = 0;
        switch (style) {
        case 2:
            step = font.getGlyphHeight() + outlineWidth;
            break;

        case 0:
            step = font.getGlyphHeight();
            break;

        case 1:
            step = font.getGlyphHeight() + outlineWidth * 2;
            break;
        }
        return step;
    }

    /**
     * Same padding rule horizontally: with width 1, a 50-pixel string measures 51 in shadow style
     * and 52 in outline style.
     */
    public int getTextWidth(String str) {
        int width = 0;
        switch (style) {
        case 2:
            width = font.measureString(str) + outlineWidth;
            break;

        case 0:
            width = font.measureString(str);
            break;

        case 1:
            width = font.measureString(str) + outlineWidth * 2;
            break;
        }
        return width;
    }

    public Rectangle getBounds2() {
        return bounds2;
    }

    public int getWrapMode() {
        return wrapMode;
    }

    // Shortens the string until it fits together with the ellipsis.
    public String fitText(String str, int x, int y) {
        // The first test is on the untrimmed string without the ellipsis, so a string that already
        // fits comes back unchanged. Otherwise one character is dropped per step until str plus
        // the ellipsis fits or str is empty, and str is returned without the ellipsis for the
        // caller to add.
        String candidate = str;
        for (; !fits(candidate, x, y) && str.length() > 0; candidate = new StringBuffer().append(str).append(ellipsis).toString()) {
            str = str.substring(0, str.length() - 1);
        }

        return str;
    }

    /**
     * Keys and keyword values are compared ignoring case. An unrecognised keyword value or a
     * failed number or colour parse is reported through warnInvalidValue and leaves the setting
     * unchanged, and unknown keys go to warnUnknownKey.
     */
    public void setProperty(String key, String value) {
        if (key.equalsIgnoreCase("alignh")) {
            if (value.equalsIgnoreCase("left")) {
                setHorizontalAlign(0);
            } else if (value.equalsIgnoreCase("center")) {
                setHorizontalAlign(2);
            } else if (value.equalsIgnoreCase("right")) {
                setHorizontalAlign(1);
            } else {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("alignv")) {
            if (value.equalsIgnoreCase("top")) {
                setVerticalAlign(0);
            } else if (value.equalsIgnoreCase("center")) {
                setVerticalAlign(2);
            } else if (value.equalsIgnoreCase("bottom")) {
                setVerticalAlign(1);
            } else {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("style")) {
            if (value.equalsIgnoreCase("normal")) {
                setStyle(0);
            } else if (value.equalsIgnoreCase("outline")) {
                setStyle(1);
            } else if (value.equalsIgnoreCase("shadow")) {
                setStyle(2);
            } else {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("stylevalue")) {
            try {
                // Assigns outlineWidth directly, so unlike the setters it never calls setVisible.
                outlineWidth = ColorParser.parseInt(value);
            } catch (Exception exception) {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("colorbg")) {
            try {
                setOutlineColor(ColorParser.parseColor(value));
            } catch (Exception exception) {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("colorfg")) {
            try {
                setTextColor(ColorParser.parseColor(value));
            } catch (Exception exception) {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("x")) {
            try {
                setPosX(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("y")) {
            try {
                setPosY(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("width")) {
            try {
                setWidth(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("height")) {
            try {
                setHeight(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.warnInvalidValue(key, value);
            }
        } else if (key.equalsIgnoreCase("lineheight")) {
            // lineheight, textalpha and shadowalpha are parsed outside any try block, so anything
            // their parse throws reaches the caller instead of becoming a warning.
            setLineHeight(ColorParser.parseDouble(value));
        } else if (key.equalsIgnoreCase("wrap")) {
            if (value.equalsIgnoreCase("normal")) {
                setWrapMode(0);
            } else if (value.equalsIgnoreCase("truncate")) {
                setWrapMode(2);
            } else if (value.equalsIgnoreCase("line")) {
                setWrapMode(1);
            } else if (value.equalsIgnoreCase("word")) {
                setWrapMode(3);
            }
        } else if (key.equalsIgnoreCase("textalpha")) {
            setAlpha(ColorParser.parseInt(value));
        } else if (key.equalsIgnoreCase("shadowalpha")) {
            setShadowAlpha(ColorParser.parseInt(value));
        } else {
            ColorParser.warnUnknownKey(key);
        }
    }

    /**
     * The colour setters call setVisible(true) even when the colour is unchanged; the other
     * setters do so only on a change.
     */
    public void setOutlineColor(Color color) {
        outlineColor = color;
        setVisible(true);
    }

    public void setFont(BitmapFont newFont) {
        if (font != newFont) {
            setVisible(true);
        }
        font = newFont;
    }

    public void setTextColor(Color color) {
        textColor = color;
        setVisible(true);
    }

    public void setHorizontalAlign(int align) {
        if (horizontalAlign != align) {
            setVisible(true);
        }
        horizontalAlign = align;
    }

    public void setLineHeight(double height) {
        if (lineHeight != height) {
            setVisible(true);
        }
        lineHeight = height;
    }

    public void setShadowAlpha(int alpha) {
        if (shadowAlpha != alpha) {
            setVisible(true);
        }
        shadowAlpha = alpha;
    }

    /**
     * null is stored as the empty string, and text equal to the current text does not mark the
     * label dirty.
     */
    public void setText(String newText) {
        newText = newText == null ? "" : newText;
        if (!newText.equals(text)) {
            setVisible(true);
            textDirty = true;
        }
        text = newText != null ? newText : "";
    }

    public void setStyle(int newStyle) {
        if (style != newStyle) {
            setVisible(true);
        }
        style = newStyle;
    }

    public void setVerticalAlign(int align) {
        if (verticalAlign != align) {
            setVisible(true);
        }
        verticalAlign = align;
    }

    public void setWrapMode(int mode) {
        if (wrapMode != mode) {
            setVisible(true);
        }
        wrapMode = mode;
    }

    // Breaks each line at the last character that still fits the width.
    public StringList wrapWords(String str, Rectangle rectangle) {
        // A character that does not fit the box on its own is emitted alone on its line, so each
        // piece holds at least one character.
        StringList sourceLines = ColorParser.split(str, lineSeparator, false, true);
        StringList result = new StringList();
        for (int i = 0; i < sourceLines.size(); i++) {
            String line = sourceLines.get(i);
            while (!line.equals("")) {
                // The comparison is strictly less-than, so a line exactly as wide as the box is
                // split.
                if (getTextWidth(line) < rectangle.width) {
                    result.add(line);
                    break;
                }
                int end = 0;
                // Grows a prefix one character at a time until it no longer fits, so end - 1 is
                // the length of the longest prefix narrower than the box. If getTextWidth gives 10
                // per character and the width is 30, "abcdef" gives prefixes of 10, 20 and 30,
                // stops at end 3, emits "ab" and continues with "cdef".
                for (String part = ""; getTextWidth(part) < rectangle.width; part = line.substring(0, end)) {
                    end++;
                }

                int cut = Math.max(end - 1, 1);
                result.add(line.substring(0, cut));
                line = line.substring(cut);
            }

        }

        return result;
    }

    /**
     * Splits only at lineSeparator; lines wider than the label are kept whole.
     */
    public StringList splitLines(String str, Rectangle rectangle) {
        return ColorParser.split(str, lineSeparator, false, true);
    }

    /**
     * Only lines that do not fit are cut, and the ellipsis is added only if the cut line plus the
     * ellipsis fits. Because fits also requires getLineStep() to be below the label height, a
     * label shorter than one line cuts every line to the empty string with no ellipsis.
     */
    public StringList truncateLines(String str, Rectangle rectangle) {
        StringList sourceLines = ColorParser.split(str, lineSeparator, false, true);
        StringList result = new StringList();
        for (int i = 0; i < sourceLines.size(); i++) {
            String line = sourceLines.get(i);
            if (!fits(line, 0, 0)) {
                line = fitText(line, 0, 0);
                if (fits(new StringBuffer().append(line).append(ellipsis).toString(), 0, 0)) {
                    line = new StringBuffer().append(line).append(ellipsis).toString();
                }
            }
            result.add(line);
        }

        return result;
    }

    public StringList wrapLineWords(String str, Rectangle rectangle) {
        StringList sourceLines = ColorParser.split(str, lineSeparator, false, true);
        StringList result = new StringList();
        for (int i = 0; i < sourceLines.size(); i++) {
            String line = sourceLines.get(i);
            // StringTokenizer treats each character of wordSeparator as a delimiter and skips runs
            // of them, so repeated spaces collapse to one, and an empty source line yields no
            // tokens and no output line.
            StringTokenizer tokenizer = new StringTokenizer(line, wordSeparator);
            String current = "";
            boolean lineStart = true;
            while (tokenizer.hasMoreElements()) {
                String word = tokenizer.nextToken();
                // Each width is measured on its own, so style padding is counted three times. With
                // a width of 100, a 60-pixel current line, a 5-pixel separator and a 40-pixel word
                // give 105, which starts a new line.
                if (!lineStart && getTextWidth(word) + getTextWidth(current) + getTextWidth(wordSeparator) >= rectangle.width) {
                    result.add(current);
                    lineStart = true;
                    current = "";
                }
                if (lineStart) {
                    lineStart = false;
                    current = word;
                    // A single word wider than the label is broken by characters.
                    if (getTextWidth(current) >= rectangle.width) {
                        // Every piece except the last is emitted; the last stays as current so
                        // that following words can join it.
                        StringList pieces = wrapWords(current, rectangle);
                        if (pieces != null) {
                            for (int index = 0; index < pieces.size() - 1; index++) {
                                result.add(pieces.get(index));
                            }

                            current = pieces.last();
                        }
                    }
                } else {
                    current = new StringBuffer().append(current).append(wordSeparator).append(word).toString();
                }
            }
            if (current.length() > 0) {
                result.add(current);
            }
        }

        return result;
    }

    /**
     * Both steps measure with the font, so this needs a non-null font. Layout must follow line
     * splitting because it reads lines.
     */
    public void update() {
        updateLines();
        layoutLines();
    }

    /**
     * True when the string drawn at (x, y) stays strictly inside the label: for width 100, a
     * 99-pixel string fits and a 100-pixel one does not. A negative x or y never fits.
     */
    public boolean fits(String str, int x, int y) {
        return x >= 0 && y >= 0 && x + getTextWidth(str) < getWidth() && y + getLineStep() < getHeight();
    }
}

/*
 * Draws multi-line text inside a rectangle, with an optional background fill and shadow. Position,
 * size, alignment and colours are set directly or from a property string. LevelParser calls
 * setProperty once for each pair in that string. draw splits the text on '|' and places each line
 * using alignment factors 0, 1 or 2.
 */
package com.belriza.game.snake;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * A text in a box. Its look comes from a property string, "name=value" pairs separated by ';':
 * x, y, width, height, alignh (left, center, right), alignv (top, center, bottom), colorfg and
 * colorbg (#rrggbb; a background colour fills the box). Lines are separated by '|'.
 */
public class MessageBox extends SceneNode implements LevelSource
{
    public String text = "";
    public Font font;
    public Color foreground = Color.white;
    public Color background;
    public Color shadow = Color.black;
    public boolean drawShadow;
    /**
     * Alignment factors are 0 for start, 1 for centre and 2 for end; draw multiplies the spare
     * space by factor / 2.
     */
    public int alignH = 1;
    public int alignV = 1;

    public MessageBox(String text, String props) {
        setText(text);
        setLabel(props);
    }

    public MessageBox(String text, int x, int y, int width, int height) {
        setText(text);
        setBounds(x, y, width, height);
    }

    public void setLabel(String props) {
        LevelParser.loadInto(props, this);
    }

    public void setText(String value) {
        text = value == null ? "" : value;
    }

    public String getText() {
        return text;
    }

    public void setFont(Font value) {
        font = value;
    }

    /** Whether the text is drawn with a shadow. */
    public void setColor(boolean value) {
        drawShadow = value;
    }

    /**
     * Names match without regard to case. Any exception, whether a bad number, an unknown
     * alignment word or an undecodable colour, is reported as a non-numeric property and leaves
     * that field unchanged.
     */
    public void setProperty(String name, String value) {
        try {
            if (name.equalsIgnoreCase("x")) {
                x = Integer.parseInt(value);
            } else if (name.equalsIgnoreCase("y")) {
                y = Integer.parseInt(value);
            } else if (name.equalsIgnoreCase("width")) {
                width = Integer.parseInt(value);
            } else if (name.equalsIgnoreCase("height")) {
                height = Integer.parseInt(value);
            } else if (name.equalsIgnoreCase("alignh")) {
                alignH = align(value, "left", "center", "right");
            } else if (name.equalsIgnoreCase("alignv")) {
                alignV = align(value, "top", "center", "bottom");
            } else if (name.equalsIgnoreCase("colorfg")) {
                foreground = Color.decode(value);
            } else if (name.equalsIgnoreCase("colorbg")) {
                background = Color.decode(value);
            } else {
                LevelParser.onUnknownProperty(name);
            }
        } catch (Exception e) {
            LevelParser.onNonNumericProperty(name, value);
        }
    }

    private static int align(String value, String first, String middle, String last) {
        if (value.equalsIgnoreCase(first))
            return 0;
        if (value.equalsIgnoreCase(middle))
            return 1;
        if (value.equalsIgnoreCase(last))
            return 2;
        // setProperty catches this and reports the value, so the previous alignment stays.
        throw new IllegalArgumentException(value);
    }

    public void draw(Graphics g) {
        if (!visible)
            return;
        if (background != null) {
            g.setColor(background);
            g.fillRect(x, y, width, height);
        }
        if (font != null)
            g.setFont(font);
        FontMetrics metrics = g.getFontMetrics();
        String[] lines = split(text);
        int lineHeight = metrics.getHeight();
        // The top offset is the spare height times alignV / 2. A 40-pixel box with two centred
        // 12-pixel lines starts at y + (40 - 24) * 1 / 2 = y + 8; text taller than the box gives a
        // negative offset.
        int top = y + (height - lineHeight * lines.length) * alignV / 2;
        for (int i = 0; i < lines.length; i++) {
            // Each line is aligned on its own width, so lines of different length are centred or
            // right-aligned separately.
            int left = x + (width - metrics.stringWidth(lines[i])) * alignH / 2;
            // drawString takes a baseline, so the ascent is added to the top of each line's slot.
            int base = top + i * lineHeight + metrics.getAscent();
            if (drawShadow) {
                g.setColor(shadow);
                // The shadow is drawn first, 2 pixels right and down, so the foreground text
                // covers it.
                g.drawString(lines[i], left + 2, base + 2);
            }
            g.setColor(foreground);
            g.drawString(lines[i], left, base);
        }
    }

    private static String[] split(String text) {
        java.util.Vector parts = new java.util.Vector();
        int start = 0;
        // Empty pieces are kept: "a||b" gives three lines with an empty middle one. Text ending in
        // '|' gives a trailing empty line, and empty text gives one empty line.
        for (int i = text.indexOf('|'); i >= 0; i = text.indexOf('|', start)) {
            parts.addElement(text.substring(start, i));
            start = i + 1;
        }
        parts.addElement(text.substring(start));
        String[] lines = new String[parts.size()];
        parts.copyInto(lines);
        return lines;
    }
}

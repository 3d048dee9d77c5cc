/*
 * Multi-line text panel built on ImagePanel. Settings arrive as a property string that
 * ColorParser.applyProperties feeds to setProperty; setters that affect layout mark the box dirty.
 * paint reruns layout while dirty, which wraps the text into lines, places each line's baseline by
 * the alignment codes and records textBounds. It then draws every line in the chosen style.
 * Alignment codes are 0 left or top, 1 right or bottom and 2 centre; styles are 0 normal, 1
 * outline and 2 shadow.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class TextBox extends ImagePanel implements PropertyHandler {
    public int alignH;
    /**
     * Style code read only by paint, which is why setStyle does not mark the box dirty.
     */
    public int style;
    /**
     * Pixel offset of the shadow copy; only style 2 uses it.
     */
    public int styleValue;
    public int alignV;
    public Font font;
    /**
     * Per-line baseline positions relative to bounds, grown by ensureOffsets and filled by layout.
     */
    public Point[] offsets;
    public TextLines lines;
    /**
     * Box around the laid-out lines, relative to bounds; it is recomputed on each layout.
     */
    public Rectangle textBounds;
    public String lineSeparator;
    /**
     * Multiplier applied to the font height between baselines.
     */
    public double lineSpacing;
    public String text;

    public TextBox(String text, String parameters) {
        // Defaults are set before applyProperties so that the parameters can override them.
        // setText also marks the box dirty, which guarantees that the first paint lays out.
        this.alignH = 0;
        this.style  = 2;
        this.styleValue = 2;
        this.alignV = 0;
        this.textBounds = new Rectangle();
        this.lineSeparator = "\n";
        this.lineSpacing = 1.0;

        setText(text);
        applyProperties(parameters);
    }

    public void setText(String str) {
        if (str==null) {
            // A null text is stored as an empty string, so getText never returns null.
            text = "";
        } else {
            text = str;
        }
        markDirty();
    }

    public void setStyle(int aStyle) {
        style = aStyle;
    }

    public void setFont(Font f) {
        font = f;
        markDirty();
    }

    public void setAlignH(int hAlign) {
        alignH = hAlign;
        markDirty();
    }

    public void setAlignV(int vAlign) {
        alignV = vAlign;
        markDirty();
    }

    public String getText() {
        return text;
    }

    public void layout(Graphics g) {
        int y;
        int minX;
        double lineHeight;
        FontMetrics metrics;

        y = 0;

        if (font==null) {
            // Without a font set, the graphics font is adopted and kept for later paints.
            font = g.getFont();
        }
        metrics = g.getFontMetrics(font);

        if (lines==null) {
            // The line list is created on first layout and reused afterwards.
            wrapText(getText(), metrics, lines = new TextLines());
        } else {
            wrapText(getText(), metrics, lines);
        }

        // Offsets must cover the line capacity before the loop below writes them.
        ensureOffsets();

        // Determine top position of the lines.
        switch (alignV) {
        case 0: // top
            y = metrics.getMaxAscent();
            break;

        case 1: // bottom
            // The last baseline sits maxDescent above the bottom. For example, height 100, 3 lines
            // of height 20 and descent 4 give 56, so the lines fall at 56, 76 and 96.
            y = bounds.height-metrics.getMaxDescent()-(int)((double)metrics.getHeight()*lineSpacing*(lines.lineCount()-1));
            break;

        case 2: // center
            // For example, height 100, 3 lines of height 20, ascent 16 and descent 4 give
            // (100-40)/2+6 = 36. The line height here includes lineSpacing.
            y = (bounds.height-(int)((double)metrics.getHeight()*lineSpacing*(lines.lineCount()-1)))/2+
                    (metrics.getMaxAscent()-metrics.getMaxDescent())/2;
            break;
        }

        int maxWidth;
        int width;
        int x;
        // minX starts at the maximum int so that the first line sets it.
        minX = Integer.MAX_VALUE;
        maxWidth = 0;
        // Space the lines apart.
        lineHeight = (double)metrics.getHeight()*lineSpacing;
        for (int j = 0; j < lines.lineCount(); j++) {
            // Determine left position of the line.
            x = 0;
            width = metrics.stringWidth(lines.getLine(j));
            maxWidth = maxWidth<width?width:maxWidth;
            switch (alignH) {
            case 0: // left
                x = 0;
                break;

            case 1: // right
                // A line wider than the box gets a negative x.
                x = bounds.width-width;
                break;

            case 2: // center
                x = (bounds.width-width)/2;
                break;
            }
            offsets[j].x = x;
            // Truncation happens after multiplying. For example, y 16 and lineHeight 22.5 give
            // baselines 16, 38 and 61.
            offsets[j].y = (int)(y+lineHeight*j);
            minX = x<minX?x:minX;
        }
        textBounds.x = minX;
        // The top of the box is the first baseline minus the maximum ascent; the height is
        // lineCount times lineHeight.
        textBounds.y = offsets[0].y-metrics.getMaxAscent();
        textBounds.width = maxWidth;
        textBounds.height = offsets[offsets.length-1].y;
        textBounds.height = (int)(lines.lineCount()*lineHeight);
        // Clearing dirty lets paint skip layout until the next setter call.
        dirty = false;
    }

    public void wrapText(String text, FontMetrics metrics, TextLines lines) {
        // Clearing first keeps relayouts from accumulating lines; a null text leaves zero lines.
        lines.clear();
        if (text==null) {
            return;
        }
        ColorParser.wrap(text, lines, lineSeparator, false, true);
    }

    public void paint(Graphics g) {
        if (!(enabled)||!(visible)) {
            return;
        }
        // The base paint draws the image backdrop, if any, before the text.
        super.paint(g);
        if (dirty) {
            // Layout must precede drawing, because it fills lines and offsets from the current
            // font and bounds.
            layout(g);
        }
        g.setFont(font);
        for (int l = 0; l < lines.lineCount(); l++) {
            // Each baseline is offset by the box position and drawn with its own colours.
            drawText(g, lines.getLine(l), bounds.x+offsets[l].x, bounds.y+offsets[l].y, style, styleValue, foregroundColor, backgroundColor);
        }
        if (bordered) {
            g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
        }
    }

    /**
     * An unknown style code draws nothing.
     */
    public static void drawText(Graphics g, String t, int x1, int y1, int s, int sv, Color fC, Color bC) {
        switch (s) {
        case 0: // normal
            g.setColor(fC);
            g.drawString(t, x1, y1);
            break;

        case 1: // outline
            // The outline puts background-colour copies one pixel left, right, up and down, then
            // draws the foreground text on top.
            g.setColor(bC);
            g.drawString(t, x1 + 1, y1);
            g.drawString(t, x1 - 1, y1);
            g.drawString(t, x1, y1 - 1);
            g.drawString(t, x1, y1 + 1);
            g.setColor(fC);
            g.drawString(t, x1, y1);
            break;

        case 2: // shadow
            // The shadow copy is shifted by sv in both directions; for example, sv 2 moves it 2
            // pixels right and down.
            g.setColor(bC);
            g.drawString(t, x1 + sv, y1 + sv);
            g.setColor(fC);
            g.drawString(t, x1, y1);
            break;
        }
    }

    public void setProperty(String key, String value) {
        // Keys and values are compared case-insensitively. An unrecognised value is reported and
        // leaves the setting unchanged.
        if (key.equalsIgnoreCase("alignh")) {        // horizontal alignment
            if (value.equalsIgnoreCase("left")) {
                setAlignH(0);
            } else if (value.equalsIgnoreCase("center")) {
                setAlignH(2);
            } else if (value.equalsIgnoreCase("right")) {
                setAlignH(1);
            } else {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("alignv")) {    // vertical alignment
            if (value.equalsIgnoreCase("top")) {
                setAlignV(0);
            } else if (value.equalsIgnoreCase("center")) {
                setAlignV(2);
            } else if (value.equalsIgnoreCase("bottom")) {
                setAlignV(1);
            } else {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("style")) {    // text style
            if (value.equalsIgnoreCase("normal")) {
                setStyle(0);
            } else if (value.equalsIgnoreCase("outline")) {
                setStyle(1);
            } else if (value.equalsIgnoreCase("shadow")) {
                setStyle(2);
            } else {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("stylevalue")) {    // text style value
            try {
                styleValue = ColorParser.parseInt(value);
            } catch (Exception e) {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("colorbg")) {    // background color
            try {
                setBackgroundColor(ColorParser.parseColor(value));
            } catch (Exception e) {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("colorfg")) {    // text color
            try {
                setForegroundColor(ColorParser.parseColor(value));
            } catch (Exception e) {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("x")) {    // absolute x position
            try {
                // Bounds fields are set directly, without marking dirty; applyProperties marks the
                // box dirty once all keys are applied.
                bounds.x = ColorParser.parseInt(value);
            } catch (Exception e) {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("y")) {    // absolute y position
            try {
                bounds.y = ColorParser.parseInt(value);
            } catch (Exception e) {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("width")) {    // absolute width
            try {
                bounds.width = ColorParser.parseInt(value);
            } catch (Exception e) {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("height")) {    // absolute height
            try {
                bounds.height = ColorParser.parseInt(value);
            } catch (Exception e) {
                ColorParser.reportUnknown(key, value);
            }
        } else if (key.equalsIgnoreCase("lineheight")) {    // line height multiplier
            // Exceptions from parsing lineheight or font are not caught here and reach the caller.
            setLineSpacing(ColorParser.parseDouble(value));
        } else if (key.equalsIgnoreCase("font")) {
            setFont(ColorParser.parseFont(value));
        } else {
            ColorParser.reportUnknown(key);
        }
    }

    public void applyProperties(String parameters) {
        ColorParser.applyProperties(parameters, this);
        // One markDirty after all keys covers settings that bypass the setters.
        markDirty();
    }

    public void setLineSpacing(double spacing) {
        lineSpacing = spacing;
        markDirty();
    }

    private void ensureOffsets() {
        // Offsets are sized to the line list's capacity, not its count. The array only grows,
        // keeping existing Points; for example, growing from 4 to 8 copies 4 and creates 4.
        if (offsets==null) {
            offsets = new Point[lines.capacity()];
            for (int l = 0; l < offsets.length; l++)
                offsets[l] = new Point();
        } else if (lines.capacity()>offsets.length) {
            Point[] newArray;
            newArray = new Point[lines.capacity()];
            System.arraycopy(offsets, 0, newArray, 0, offsets.length);
            for (int l = offsets.length; l < newArray.length; l++) {
                newArray[l] = new Point();
            }
            offsets = newArray;
        }
    }
}

package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

// **********************************************************************
// A text block that draws its lines in a normal, outlined or shadowed
// style, aligned horizontally and vertically within its bounds.
public class TextBlock extends ImageElement implements AttributeHandler {
	public final static int STYLE_NORMAL = 0;
	public final static int STYLE_OUTLINE = 1;
	public final static int STYLE_SHADOW = 2;

	public final static String ATTR_STYLE = "style";
	public final static String ATTR_STYLE_VALUE = "stylevalue";
	public final static String ATTR_LINE_HEIGHT = "lineheight";
	public final static String STYLE_NAME_NORMAL = "normal";
	public final static String STYLE_NAME_OUTLINE = "outline";
	public final static String STYLE_NAME_SHADOW = "shadow";

	public final static int ALIGN_LEFT = 0;
	public final static int ALIGN_RIGHT = 1;
	public int alignH = ALIGN_LEFT;

	public final static int VALIGN_TOP = 0;
	public final static int VALIGN_BOTTOM = 1;
	public final static int VALIGN_CENTER = 2;
	public int alignV = VALIGN_TOP;

	public int style = STYLE_SHADOW;
	// the offset of the shadow
	public int styleValue = 2;

	// the bounding box of the laid out text
	public Rectangle textBounds = new Rectangle();
	/**
	 * Laid out in layout(); charPoints[i] holds the baseline start of lines[i], relative to
	 * bounds.
	 */
	public StringList lines;
	public Point[] charPoints;
	public String text;
	public Font font;
	// the separator between the lines, defaults to a newline
	public String lineSeparator = "\n";
	// the multiplier of the line height
	public double lineSpacing = 1.0;

	/**
	 * A basic setup for a textblock
	 */
	public TextBlock(String text, String attr) {
		// Text is set before attributes are parsed; parseAttributes then requests a layout.
		setText(text);
		parseAttributes(attr);
	}

	public void setText(String text) {
		// A null text is stored as "" so getText() never returns null.
		if (text == null) {
			this.text = "";
		} else {
			this.text = text;
		}
		requestLayout();
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setFont(Font f) {
		font = f;
		requestLayout();
	}

	public void setAlignH(int a) {
		alignH = a;
		requestLayout();
	}

	public void setAlignV(int a) {
		alignV = a;
		requestLayout();
	}

	public String getText() {
		return text;
	}

	public Font getFont() {
		return font;
	}

	/** Layout the text block
	 */
	public void layout(Graphics g) {
		// first things first, we need to figure out the font, if not there
		if (font == null) {
			font = g.getFont();
		}
		FontMetrics fm = g.getFontMetrics(font);
		// we have our font, now we need to split the text into lines
		if (lines == null) {
			lines = new StringList();
		}
		wrapText(getText(), fm, lines);
		// create space for the line positions
		ensurePoints();
		// determine the y, baseline
		int y = 0;
		switch (alignV) {
			case VALIGN_TOP:
				// The y value is the baseline of the first line.
				y = fm.getMaxAscent();
				break;
			case VALIGN_BOTTOM:
				// Example: height 100, descent 4, line height 20, 3 lines gives 100 - 4 - 40 = 56.
				y = bounds.height - fm.getMaxDescent() - (int) (fm.getHeight() * lineSpacing * (lines.getSize() - 1));
				break;
			case VALIGN_CENTER:
				// Example: height 100, 3 lines of height 20, ascent 16, descent 4 gives (100 - 40)
				// / 2 + 12 / 2 = 36.
				y = (bounds.height - (int) (fm.getHeight() * lineSpacing * (lines.getSize() - 1))) / 2
						+ ((fm.getMaxAscent() - fm.getMaxDescent()) / 2);
				break;
		}
		// the leftmost x of all lines
		int width = Integer.MAX_VALUE;
		// the width of the widest line
		int lWidth = 0;
		int x = 0;
		// Spacing scales the gap between baselines. Example: height 20 with spacing 1.5 puts lines
		// at y, y + 30 and y + 60.
		double lineHeight = (double) fm.getHeight() * lineSpacing;
		// now to calculate the leftmost x for each line
		for (int i = 0; i < lines.getSize(); i++) {
			x = 0;
			int stringWidth = fm.stringWidth(lines.getItem(i));
			lWidth = ((lWidth < stringWidth) ? stringWidth : lWidth);
			switch (alignH) {
				case ALIGN_LEFT:
					x = 0;
					break;
				case ALIGN_RIGHT:
					x = bounds.width - stringWidth;
					break;
				// The "center" value for alignh is stored as VALIGN_CENTER (2), so this case
				// centers lines horizontally.
				case VALIGN_CENTER:
					x = (bounds.width - stringWidth) / 2;
					break;
			}
			charPoints[i].x = x;
			// The product is truncated to an int for each line on its own, so rounding errors do
			// not add up.
			charPoints[i].y = (int) ((double) y + (lineHeight * (double) i));
			// calculate the minimum x for the bounding box
			width = ((x < width) ? x : width);
		}
		// set the rectangle bounding box for the text
		textBounds.x = width;
		textBounds.y = charPoints[0].y - fm.getMaxAscent();
		textBounds.width = lWidth;
		textBounds.height = charPoints[charPoints.length - 1].y;
		textBounds.height = (int) ((double) lines.getSize() * lineHeight);
		// don't need layout again
		super.needsLayout = false;
	}

	/** Split the text into lines at the line separator.
	 */
	public void wrapText(String text, FontMetrics fm, StringList lines) {
		lines.clear();
		if (text == null) {
			return;
		}
		// split according to characters
		LevelParser.split(text, lines, lineSeparator, false, true);
	}

	/* Draws a string in the given style; bg is the color of the
	 * outline or the shadow, styleValue the offset of the shadow.
	 */
	public static void drawStyledString(Graphics g, String str, int x, int y, int style, int styleValue, Color fg,
			Color bg) {
		// An unknown style draws nothing.
		switch (style) {
			case STYLE_OUTLINE:
				// The four copies shifted by one pixel make the outline; the foreground must be
				// drawn last to sit on top.
				g.setColor(bg);
				g.drawString(str, x + 1, y);
				g.drawString(str, x - 1, y);
				g.drawString(str, x, y - 1);
				g.drawString(str, x, y + 1);
				g.setColor(fg);
				g.drawString(str, x, y);
				break;
			case STYLE_SHADOW:
				g.setColor(bg);
				g.drawString(str, x + styleValue, y + styleValue);
				g.setColor(fg);
				g.drawString(str, x, y);
				break;
			case STYLE_NORMAL:
				g.setColor(fg);
				g.drawString(str, x, y);
				break;
		}
	}

	public void paint(Graphics g) {
		// Only visible, dirty blocks paint; the image backdrop from the superclass comes first.
		if (visible == false || dirty == false) {
			return;
		}
		super.paint(g);
		if (super.needsLayout == true) {
			layout(g);
		}
		g.setFont(font);
		for (int i = 0; i < lines.getSize(); i++) {
			drawStyledString(g, lines.getItem(i), bounds.x + charPoints[i].x, bounds.y + charPoints[i].y, style,
					styleValue, super.foreground, background);
		}
		if (super.hasBorder == true) {
			g.drawRect(bounds.x, bounds.y, bounds.width, bounds.height);
		}
	}

	// AttributeHandler methods
	// set the attributes for the text block
	public void setAttribute(String attr, String value) {
		// Names and keyword values match without regard to case. Bad values are reported and leave
		// the field unchanged.
		if (attr.equalsIgnoreCase("alignh")) {
			if (value.equalsIgnoreCase("left") == true) {
				setAlignH(ALIGN_LEFT);
			} else if (value.equalsIgnoreCase("center") == true) {
				setAlignH(VALIGN_CENTER);
			} else if (value.equalsIgnoreCase("right") == true) {
				setAlignH(ALIGN_RIGHT);
			} else {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("alignv")) {
			if (value.equalsIgnoreCase("top") == true) {
				setAlignV(VALIGN_TOP);
			} else if (value.equalsIgnoreCase("center") == true) {
				setAlignV(VALIGN_CENTER);
			} else if (value.equalsIgnoreCase("bottom") == true) {
				setAlignV(VALIGN_BOTTOM);
			} else {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("style")) {
			if (value.equalsIgnoreCase("normal") == true) {
				setStyle(STYLE_NORMAL);
			} else if (value.equalsIgnoreCase("outline") == true) {
				setStyle(STYLE_OUTLINE);
			} else if (value.equalsIgnoreCase("shadow") == true) {
				setStyle(STYLE_SHADOW);
			} else {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("stylevalue")) {
			try {
				styleValue = LevelParser.parseInt(value);
			} catch (Exception e) {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("colorbg")) {
			try {
				setBackground(LevelParser.parseColor(value));
			} catch (Exception e) {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("colorfg")) {
			try {
				setForeground(LevelParser.parseColor(value));
			} catch (Exception e) {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("x")) {
			try {
				bounds.x = LevelParser.parseInt(value);
			} catch (Exception e) {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("y")) {
			try {
				bounds.y = LevelParser.parseInt(value);
			} catch (Exception e) {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("width")) {
			try {
				bounds.width = LevelParser.parseInt(value);
			} catch (Exception e) {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("height")) {
			try {
				bounds.height = LevelParser.parseInt(value);
			} catch (Exception e) {
				LevelParser.reportInvalidValue(attr, value);
			}
		} else if (attr.equalsIgnoreCase("lineheight")) {
			// These two calls have no try block, so a parse exception reaches the caller.
			setLineSpacing(LevelParser.parseDouble(value));
		} else if (attr.equalsIgnoreCase("font")) {
			setFont(LevelParser.parseFont(value));
		} else {
			LevelParser.reportUnknownAttribute(attr);
		}
	}

	public void parseAttributes(String attr) {
		LevelParser.parseAttributes(attr, this);
		requestLayout();
	}

	public void setLineSpacing(double r) {
		lineSpacing = r;
		requestLayout();
	}

	/**
	 * The array is sized by the list's capacity, not its size. It only grows, keeping the existing
	 * Point objects and adding new ones at the end.
	 */
	private void ensurePoints() {
		// create space for the line positions
		if (charPoints == null) {
			charPoints = new Point[lines.capacity()];
			for (int i = 0; i < charPoints.length; i++) {
				charPoints[i] = new Point();
			}
		} else if (lines.capacity() > charPoints.length) {
			Point[] p = new Point[lines.capacity()];
			System.arraycopy(charPoints, 0, p, 0, charPoints.length);
			for (int i = charPoints.length; i < p.length; i++) {
				p[i] = new Point();
			}
			charPoints = p;
		}
	}
}

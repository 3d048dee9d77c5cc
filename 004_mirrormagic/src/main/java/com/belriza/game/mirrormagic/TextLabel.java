/*
 * Lays out and draws text with a BitmapFont inside the label's rectangle. setText flags a change,
 * and the next drawAt runs refresh: updateLines splits the text by the wrap mode, then layoutLines
 * gives each line a position from alignment and line scale. Each line is drawn plain, outlined by
 * four offset copies, or over one offset shadow copy. Wrapping and alignment measure with
 * textWidth, which adds the room the style takes. setAttribute maps named text attributes onto
 * these settings.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * a text label, with alignment, wrapping and style options
 */

public class TextLabel extends ButtonSprite implements Drawable  {
	private BitmapFont font;
	private String text;

	public Rectangle bounds;

	/**
	 * Only setText sets this flag. Other setters only mark the label dirty, so their effect on
	 * lines and positions waits for the next refresh.
	 */
	public boolean textChanged = false;

	public Color fgColor = Color.black;
	public Color bgColor = Color.white;

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_RIGHT = 1;
	public static final int ALIGN_CENTER = 2;

	public static final int ALIGN_TOP = 0;
	public static final int ALIGN_BOTTOM = 1;
	public static final int ALIGN_MIDDLE = 2;

	public static final int WRAP_NONE = 0;
	public static final int WRAP_WORD = 3;
	public static final int WRAP_CHAR = 1;
	public static final int WRAP_ELLIPSIS = 2;

	public static final int STYLE_NORMAL = 0;
	public static final int STYLE_OUTLINED = 1;
	public static final int STYLE_SHADOWED = 2;

	public int alignH = 0;
	public int alignV = 0;
	public int wrap = 3;

	/**
	 * Holds one Point per entry in lines, relative to the label origin; layoutLines fills it.
	 */
	public ObjectList positions = new ObjectList();

	public StringList lines = new StringList();

	public String lineSeparator = "\n";
	public String wordSeparator = " ";
	public String ellipsis = "...";

	/**
	 * Sets the line advance as a multiple of glyph height; the lineheight attribute sets it.
	 */
	public double scale = 1.0;

	/**
	 * Alpha used only by the outline and shadow copies, where drawWithMode combines it with the
	 * sprite alpha; the shadowalpha attribute sets it.
	 */
	public int textAlpha = 0xff;

	public int style = STYLE_SHADOWED;
	public int styleValue = 1;

	public TextLabel(DisplaySettings displaySettings, BitmapFont font, String text, int x, int y, int w, int h) {
		super(displaySettings, x, y, w, h);
		
		setFont(font);
		setText(text);

		bounds = new Rectangle(getX(),getY(),getWidth(),getHeight());
	}

	public TextLabel(DisplaySettings displaySettings, BitmapFont font, String text, String style) {
		super(displaySettings);
		
		setFont(font);
		setText(text);
		applyStyleString(style);

		bounds = new Rectangle(getX(),getY(),getWidth(),getHeight());
	}

	public TextLabel(DisplaySettings displaySettings, BitmapFont font, String text, Rectangle bounds) {
		super(displaySettings, bounds.x, bounds.y, bounds.width, bounds.height);
		
		setFont(font);
		setText(text);

		this.bounds = new Rectangle(getX(),getY(),getWidth(),getHeight());
	}

	public void draw(PixelBuffer buffer) {
		drawAt(buffer, getX(), getY());
	}

	public void drawAt(PixelBuffer buffer, int x, int y) {
		int i;

		if (font == null) {
			return;
		}

		if (textChanged) {
			textChanged = false;
			refresh();			
		}

		for (i = 0; i < lines.size(); i++) {
			Point p = (Point)positions.get(i);
			
			drawWithMode(buffer, lines.get(i), p.x+x, p.y+y, style, styleValue, getFgColor(), getBgColor());
		}
	}

	/**
	 * In STYLE_NORMAL the color argument is not used and the label's foreground color is taken
	 * instead. A font with a shadow sheet ignores colors and draws its own glyph pairs. An unknown
	 * style draws nothing.
	 */
	public void drawWithMode(PixelBuffer buffer, String text, int tx, int ty, int style, 
									int styleValue, Color color, Color shadowColor) {
		switch(style) {
			case STYLE_NORMAL:
				if (font.hasShadow()) {
					font.drawString(buffer, tx, ty, text, getAlpha());
				} else {
					font.drawStringColor(buffer, tx, ty, text, getFgColor().getRGB(), getAlpha());
				}
				break;

			case STYLE_OUTLINED:
				// Four copies at the corners of a square 2*styleValue wide, with the text drawn at
				// its centre below, leave an outline styleValue wide. The copies' alpha is
				// textAlpha*alpha>>8, so 255 and 255 give 254. Passing useColors false keeps color
				// codes from recoloring the copies.
				font.drawStringStyled(buffer, tx,ty, text, shadowColor.getRGB(), (textAlpha*getAlpha())>>8, false);
				font.drawStringStyled(buffer, tx+styleValue*2,ty, text, shadowColor.getRGB(), (textAlpha*getAlpha())>>8, false);
				font.drawStringStyled(buffer, tx+styleValue*2,ty+styleValue*2, text, shadowColor.getRGB(), (textAlpha*getAlpha())>>8, false);
				font.drawStringStyled(buffer, tx,ty+styleValue*2, text, shadowColor.getRGB(), (textAlpha*getAlpha())>>8, false);
					if (font.hasShadow()) {
					font.drawString(buffer, tx+styleValue, ty+styleValue, text, getAlpha());
				} else {
					font.drawStringColor(buffer, tx+styleValue, ty+styleValue, text, color.getRGB(), getAlpha());
				}
				break;

			case STYLE_SHADOWED:
				// One copy, offset styleValue down and right, lies under the text.
				font.drawStringStyled(buffer, tx+styleValue,ty+styleValue, text, shadowColor.getRGB(), (textAlpha*getAlpha())>>8, false);
				if (font.hasShadow()) {
					font.drawString(buffer, tx, ty, text, getAlpha());
				} else {
					font.drawStringColor(buffer, tx, ty, text, color.getRGB(), getAlpha());
				}
				break;
			default:
				break;
		}
	}

	public void updateLines() {
		lines.clear();

		if (text == null) {
			return;
		}

		// An unrecognised wrap value leaves lines empty, so nothing is drawn.
		switch (getWrap()) {
		case WRAP_NONE:
			lines.addAll(splitLines(text, getArea()));
			break;
		case WRAP_CHAR:
			lines.addAll(wrapByChar(text, getArea()));
			break;
		case WRAP_ELLIPSIS:
			lines.addAll(truncateLines(text, getArea()));
			break;
		case WRAP_WORD:
			lines.addAll(wrapByWord(text, getArea()));
			break;
		}
	}

	public void layoutLines() {
		int tx=0, ty, minx=Integer.MAX_VALUE, maxx=0, lx, lw, i;

		positions.clear();

		// Equals (n-1)*glyphHeight*scale + glyphHeight, so only the gaps between lines are scaled.
		// Example: 3 lines of height 10 at scale 1.5 give 2*15 + 10 = 40.
		int theight = (int)(lines.size()*font.getGlyphHeight()*scale
					- (font.getGlyphHeight()*scale-font.getGlyphHeight()));

		  // tx holds the vertical start here. Bottom alignment leaves one pixel below the last
		  // line.
		  switch (alignV) {
		  case ALIGN_TOP: tx = 0; break;
		  case ALIGN_BOTTOM: tx = getHeight()-theight-1; break;
		  case ALIGN_MIDDLE: tx = getHeight()/2-theight/2; break;
		  }
		  ty = tx;

		  for (i=0; i<lines.size(); i++) {
			 lx = 0;

			 lw = textWidth(lines.get(i));

			 switch(alignH) {
				 case ALIGN_LEFT: lx = 0; break;
				 // Right alignment leaves one pixel at the right edge; centering uses integer
				 // division.
				 case ALIGN_RIGHT: lx = getWidth()-lw-1; break;
				 case ALIGN_CENTER: lx = (getWidth()-lw)/2; break;
			 }

			 positions.add(new Point(lx, ty));

			 // The compound assignment truncates to int on every line: with height 7 and scale
			 // 1.5, lines start at 0, 10, 20 instead of 0, 10.5, 21.
			 ty += font.getGlyphHeight()*scale;
			 minx = (lx<minx) ? lx : minx;
			 maxx = ((lw)>maxx) ? (lw) : maxx;
		  }

		// bounds becomes the text extent, widest line by total height. It is anchored at the label
		// position, not at the aligned line offsets.
		bounds.setBounds(getX(), getY(), maxx, theight);
	}

	public void fitHeight() {
		// Lays out using the current height, then resizes the label to the laid-out text height.
		refresh();

		setHeight(getBounds().height);
	}

	public Color getBgColor() {
		return bgColor;
	}

	public Color getFgColor() {
		return fgColor;
	}

	/**
	 * The style extent is 2*styleValue for an outline and styleValue for a shadow; an unknown
	 * style gives 0, as it also does in textWidth.
	 */
	public int getLineHeight() {
		switch (style) {
		case STYLE_NORMAL: return font.getGlyphHeight();
		case STYLE_OUTLINED: return font.getGlyphHeight()+styleValue*2;
		case STYLE_SHADOWED: return font.getGlyphHeight()+styleValue;
		}

		return 0;
	}

	public int textWidth(String str) {
		switch (this.style) {
		case STYLE_NORMAL: return font.stringWidth(str);
		case STYLE_OUTLINED: return font.stringWidth(str)+styleValue*2;
		case STYLE_SHADOWED: return font.stringWidth(str)+styleValue;
		}

		return 0;
	}

	public Rectangle getBounds() {
		return bounds;
	}

	public int getWrap() {
		return wrap;
	}

	/**
	 * Each line is cut at the longest prefix narrower than bounds.width, but always takes at least
	 * one character. For example, with 6-pixel glyphs, spacing 1 and a 1-pixel shadow,
	 * width 20 keeps "ab" (15) because "abc" measures 22.
	 */
	public StringList wrapByChar(String line, Rectangle bounds) {
		StringList lines = ColorParser.split(line, this.lineSeparator, false, true);
		StringList wrappedLines = new StringList();

		for (int i=0; i<lines.size(); i++) {
			line = (String)lines.get(i);

			// An empty source line yields no output line, so blank lines between separators are
			// dropped.
			while (!line.equals("")) {
				// The prefix scan runs only when the whole line is too wide, so end stops at or
				// before line.length().
				if (this.textWidth(line) >= bounds.width) {
					String string = "";
					int end = 0;

					while (textWidth(string) < bounds.width) {
						end++;
						string = line.substring(0, end);
					}

					int cut = Math.max(end-1, 1);
					wrappedLines.add(line.substring(0, cut));
					line = line.substring(cut);
				} else {
					wrappedLines.add(line);
					line = "";
				}
			}
		}

		return wrappedLines;
	}

	public StringList splitLines(String text, Rectangle bounds) {
		return ColorParser.split(text, this.lineSeparator, false, true);
	}

	public StringList truncateLines(String text, Rectangle bounds) {
		int i;
		StringList lines = ColorParser.split(text, this.lineSeparator, false, true);
		StringList truncatedLines = new StringList();

		for (i=0; i<lines.size(); i++) {
			String line = (String)lines.get(i);

			// fitsIn at (0,0) tests against the label's own width and height, not the bounds
			// argument. A label shorter than one line fits nothing, so every line shrinks to empty
			// and gets no ellipsis.
			if (!fitsIn(line, 0,0)) {
				line = truncateToFit(line, 0, 0);
				if (fitsIn(line + this.ellipsis, 0, 0)) {
					line += this.ellipsis;
				}
			}

			truncatedLines.add(line);
		}

		return truncatedLines;
	}

	public String truncateToFit(String str, int tx, int ty) {
		String ellipsis = str;

		// The first test is on the string alone. After that, each step drops one character and
		// tests prefix plus ellipsis, and the prefix is returned without the ellipsis.
		while (!fitsIn(ellipsis, tx,ty) && str.length() > 0) {
			str = str.substring(0,str.length()-1);
			ellipsis = str + this.ellipsis;
		}

		return str;
	}

	public StringList wrapByWord(String text, Rectangle bounds) {
		int i;
		StringList lines = ColorParser.split(text, this.lineSeparator, false, true);
		StringList wrappedLines = new StringList();

		for (i=0; i<lines.size(); i++) {
			String line = (String)lines.get(i);

			// Each char of wordSeparator is a delimiter, so runs of separators collapse and no
			// empty words occur; rebuilt lines put one separator between words.
			StringTokenizer tokenizer = new StringTokenizer(line, this.wordSeparator);
			String string = "";
			boolean empty = true;

			while (tokenizer.hasMoreElements()) {
				String word = (String)tokenizer.nextToken();

				// The first word of a line is never flushed. Each of the three measurements here
				// includes the style extent.
				if (!empty &&
					this.textWidth(word)+this.textWidth(string)
					+this.textWidth(this.wordSeparator) >= bounds.width) {
					wrappedLines.add(string);
					string = "";
					empty = true;
				}

				if (empty) {
					string = word;
					empty = false;

					// A word too wide on its own is broken by wrapByChar. Every piece but the last
					// becomes a line, and the last piece stays open so following words can join
					// it.
					if (this.textWidth(string) >= bounds.width) {
						StringList chars = wrapByChar(string, bounds);
						if (chars != null) {
							for (int r=0; r<chars.size()-1; r++) {
								wrappedLines.add(chars.get(r));
							}
							string = chars.getLast();
						}
					}
				} else {
					string += this.wordSeparator + word;
				}
			}

			if (string.length() > 0) {
				wrappedLines.add(string);
			}
		}

		return wrappedLines;
	}

	public void refresh() {
		updateLines();
		layoutLines();
	}

	public boolean fitsIn(String str, int tx, int ty) {
		boolean fits;

		fits = true;

		// Needs strictly less than the width and height; a negative offset never fits.
		if (tx < 0 || ty < 0 || (tx + textWidth(str) >= this.getWidth()) || (ty + this.getLineHeight() >= this.getHeight())) {
			fits = false;
		}

		return fits;
	}

	/**
	 * Names and keyword values match case-insensitively. A keyword that matches nothing is
	 * reported, except for wrap, which then stays unchanged without a report; for alignv, center
	 * selects ALIGN_MIDDLE.
	 */
	public void setAttribute(String name, String value) {
		if (name.equalsIgnoreCase("alignh")) {
			if (value.equalsIgnoreCase("left")) {
				this.setAlignH(ALIGN_LEFT);
			} else if (value.equalsIgnoreCase("center")) {
				this.setAlignH(ALIGN_CENTER);
			} else if (value.equalsIgnoreCase("right")) {
				this.setAlignH(ALIGN_RIGHT);
			} else {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("alignv")) {
			if (value.equalsIgnoreCase("top")) {
				setAlignV(ALIGN_TOP);
			} else if (value.equalsIgnoreCase("center")) {
				setAlignV(ALIGN_MIDDLE);
			} else if (value.equalsIgnoreCase("bottom")) {
				setAlignV(ALIGN_BOTTOM);
			} else {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("style")) {
			if (value.equalsIgnoreCase("normal")) {
				setStyle(STYLE_NORMAL);
			} else if (value.equalsIgnoreCase("outline")) {
				setStyle(STYLE_OUTLINED);
			} else if (value.equalsIgnoreCase("shadow")) {
				setStyle(STYLE_SHADOWED);
			} else {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("stylevalue")) {
			try {
				styleValue = ColorParser.parseInt(value);
			} catch (Exception e) {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("colorbg")) {
			try {
				setBgColor(ColorParser.parseColor(value));
			} catch (Exception e) {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("colorfg")) {
			try {
				setFgColor(ColorParser.parseColor(value));
			} catch (Exception e) {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("x")) {
			try {
				setX(ColorParser.parseInt(value));
			} catch (Exception e) {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("y")) {
			try {
				setY(ColorParser.parseInt(value));
			} catch (Exception e) {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("width")) {
			try {
				setWidth(ColorParser.parseInt(value));
			} catch (Exception e) {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("height")) {
			try {
				setHeight(ColorParser.parseInt(value));
			} catch (Exception e) {
				ColorParser.reportInvalidValue(name, value);
			}
		} else if (name.equalsIgnoreCase("lineheight")) {
			setScale(ColorParser.parseDouble(value));
		} else if (name.equalsIgnoreCase("wrap")) {
			if (value.equalsIgnoreCase("normal")) {
				setWrap(WRAP_NONE);
			} else if (value.equalsIgnoreCase("truncate")) {
				setWrap(WRAP_ELLIPSIS);
			} else if (value.equalsIgnoreCase("line")) {
				setWrap(WRAP_CHAR);
			} else if (value.equalsIgnoreCase("word")) {
				setWrap(WRAP_WORD);
			}
		} else if (name.equalsIgnoreCase("textalpha")) {
			// textalpha sets the sprite alpha used for the text itself. shadowalpha sets
			// textAlpha, which only the outline and shadow copies use.
			setAlpha(ColorParser.parseInt(value));
		} else if (name.equalsIgnoreCase("shadowalpha")) {
			setTextAlpha(ColorParser.parseInt(value));
		} else {
			ColorParser.reportUnknownAttribute(name);
		}

	}

	public void applyStyleString(String styleString) {
		ColorParser.applyAttributes(styleString, this);
		
		setDirty(true);
	}

///////////////////////////////////
///////ACCESSORS///////////////////
///////////////////////////////////

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;

		setDirty(true);
	}

	public void setFont(BitmapFont font) {
		if (this.font != font) {
			setDirty(true);
		}
		this.font = font;

	}

	public void setFgColor(Color fgColor) {
		this.fgColor = fgColor;

		setDirty(true);
	}

	public void setAlignH(int alignH) {
		if (this.alignH != alignH) {
			setDirty(true);
		}
		this.alignH = alignH;

	}

	public void setScale(double scale) {
		if (this.scale != scale) {
			setDirty(true);
		}
		this.scale = scale;
	}

	public void setTextAlpha(int textAlpha) {
		if (this.textAlpha != textAlpha) {
			setDirty(true);
		}
		this.textAlpha = textAlpha;
	}

	/**
	 * null is stored as "". Dirty and textChanged are raised only when the content differs, so
	 * setting the same text again causes no relayout.
	 */
	public void setText(String text) {
		if (text == null) {
			text = "";
		}

		if (!text.equals(this.text)) {
			setDirty(true);

			textChanged = true;

		}

		if (text == null)
			this.text = "";
		else
			this.text = text;
	}

	public void setStyle(int style) {
		if (this.style != style) {
			setDirty(true);
		}
		this.style = style;
	}

	public void setAlignV(int alignV) {
		if (this.alignV != alignV) {
			setDirty(true);
		}
		this.alignV = alignV;
	}

	public void setWrap(int wrap) {
		if (this.wrap != wrap) setDirty(true);
		this.wrap = wrap;
	}
}

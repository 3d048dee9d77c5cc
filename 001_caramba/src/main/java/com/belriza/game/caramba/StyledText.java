/*
 * Draws a text string with a bitmap font inside the actor's width and height, either plain or with
 * an outline or drop shadow. Property setters mark the actor dirty, and setText also raises
 * textChanged. The next drawAt clears that flag and calls refresh, which wraps the text into
 * lines, gives each line an offset from the alignment settings and updates bounds. Only setText
 * raises textChanged, so changing alignment, wrap mode, spacing or style alone does not re-run
 * layout. setAttribute turns name/value pairs from a style string into these settings.
 */
package com.belriza.game.caramba;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class StyledText extends Actor implements Updatable
{

	public Color	backgroundColor		= Color.white;

	/**
	 * Wrapped lines from the last refresh. Entry i is drawn at offset points.get(i), so the two
	 * lists are rebuilt together and must stay the same length.
	 */
	public LineList	lines;

	/**
	 * Point offsets relative to the draw position, one for each entry in lines.
	 */
	public ObjectList	points;

	/*
	 * Styling attributes
	 */
	private BitmapFont font;

	/*
	 * Text Attributes
	 */
	private String text;

	/**
	 * Set by setText when the content changes, and cleared by drawAt just before it calls refresh.
	 */
	public boolean textChanged = false;

	public Color	foregroundColor = Color.black;

	/** 0 = left, 1 = right, 2 = center */
	public int		horizontalAlign;

	/**
	 * Set by layoutPoints to the widest line and the total text height at the actor position. The
	 * constructor gives it the actor's size until the first refresh.
	 */
	public Rectangle	bounds;

	/** 0 = top, 1 = bottom, 2 = center */
	public int		verticalAlign;

	/** 0 = none, 1 = by character, 2 = truncate, 3 = by word */
	public int		wrapMode;

	/** Line separators */
	public String	lineSeparator;

	/** Word separators */
	public String	wordSeparator;

	/** Truncation text */
	public String	ellipsis;

	/** Spacing between lines */
	public double	lineSpacing;

	/** 0 = normal, 1 = outline, 2 = shadow */
	public int		style;

	/** Width/offset in pixels of the outline or shadow */
	public int		styleValue;

	/** Transparency of shadow */
	public int		shadowAlpha;

	public StyledText(GameContext context, BitmapFont font, String text, String styleString)
	{
		super(context);
		// Alignment
		horizontalAlign = 0;
		verticalAlign = 0;
		wrapMode = 3;


		points = new ObjectList();

		lines = new LineList();

		// Line and word separators
		lineSeparator = "\n";
		wordSeparator = " ";

		ellipsis = "...";

		lineSpacing = 1.0;
		// The default look is a drop shadow offset by one pixel, drawn at full shadow alpha.
		style = 2;
		styleValue = 1;
		shadowAlpha = 0xFF; // fully opaque
		setFont(font);

		// Here setText always raises textChanged, because the text field starts as null, so the
		// first draw performs a refresh.
		setText(text);
		// Style attributes are applied after the defaults above, so they override them. Any x, y,
		// width or height from the string is already in place when bounds is built.
		parseStyle(styleString);

		bounds = new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	@Override
	public void draw(PixelBuffer buffer)
	{
		drawAt(buffer, getX(), getY());
	}

	@Override
	public void drawAt(PixelBuffer buffer, int x, int y)
	{
		// A null font skips drawing and leaves textChanged set.
		if (font != null)
		{
			// Refresh happens here rather than in setText, so several text changes between draws
			// cost only one wrap and layout.
			if (textChanged)
			{
				textChanged = false;
				refresh();
			}
			for (int i = 0; i < lines.size(); i++)
			{
				Point p = (Point) points.get(i);
				drawText(buffer, lines.get(i), p.x + x, p.y + y, style, styleValue, getForegroundColor(), getBackgroundColor());
			}
		}
	}

	/**
	 * Draws one line at x, y in the given style. A style other than 0, 1 or 2 draws nothing.
	 */
	public void drawText(PixelBuffer buffer, String text, int x, int y, int style, int styleValue, Color foregroundColor, Color backgroundColor)
	{
		switch (style)
		{
		case 1: // outline
			// The background color is stamped at the four corners of a square with side
			// 2*styleValue, and the text is then drawn at its center. The alpha is
			// (shadowAlpha*opacity)>>8 because multiplication binds first, so 255 and 255 give
			// 65025>>8 = 254.
			font.drawTextColored(buffer, x, y, text, backgroundColor.getRGB(), shadowAlpha * getOpacity() >> 8, false);
			font.drawTextColored(buffer, x + styleValue * 2, y, text, backgroundColor.getRGB(), shadowAlpha * getOpacity() >> 8, false);
			font.drawTextColored(buffer, x + styleValue * 2, y + styleValue * 2, text, backgroundColor.getRGB(), shadowAlpha * getOpacity() >> 8, false);
			font.drawTextColored(buffer, x, y + styleValue * 2, text, backgroundColor.getRGB(), shadowAlpha * getOpacity() >> 8, false);
			// When the font reports a shadow, drawText is called without any color, so
			// foregroundColor is not passed in that branch.
			if (font.hasShadow())
			{
				font.drawText(buffer, x + styleValue, y + styleValue, text, getOpacity());
			}
			else
			{
				font.drawTextStyled(buffer, x + styleValue, y + styleValue, text, foregroundColor.getRGB(), getOpacity());
			}
			break;
		case 2: // shadow
			// One copy is drawn in the background color, offset right and down by styleValue, and
			// the text is then drawn at x, y on top of it.
			font.drawTextColored(buffer, x + styleValue, y + styleValue, text, backgroundColor.getRGB(), shadowAlpha * getOpacity() >> 8, false);
			if (font.hasShadow())
			{
				font.drawText(buffer, x, y, text, getOpacity());
			}
			else
			{
				font.drawTextStyled(buffer, x, y, text, foregroundColor.getRGB(), getOpacity());
			}
			break;
		case 0: // normal
			if (font.hasShadow())
			{
				font.drawText(buffer, x, y, text, getOpacity());
			}
			else
			{
				// This branch reads the foregroundColor field through its getter, rather than the
				// foregroundColor parameter used by the other two styles.
				font.drawTextStyled(buffer, x, y, text, getForegroundColor().getRGB(), getOpacity());
			}
			break;
		}
	}

	public void wrapLines()
	{
		// Clearing first means an unknown wrap mode leaves no lines to draw.
		lines.clear();
		if (text == null)
		{
			return;
		}

		// Each helper splits the text on lineSeparator. All but noWrap then fit the pieces to the
		// rectangle from getArea.
		switch (getWrapMode())
		{
		case 0: // no wrapping
			lines.addAll(noWrap(text, getArea()));
			break;

		case 1: // wrap by character
			lines.addAll(wrapByCharacter(text, getArea()));
			break;

		case 2: // truncate
			lines.addAll(truncateLines(text, getArea()));
			break;

		case 3: // wrap by word
			lines.addAll(wrapByWord(text, getArea()));
			break;
		}
	}

	public void layoutPoints()
	{
		points.clear();
		// This is the height of all lines minus the extra spacing after the last one: with 3
		// lines, line height 10 and spacing 1.5 it is 45 - (15 - 10) = 40. It uses the font's line
		// height, not getLineHeight, so the outline or shadow extra is not counted.
		int fullheight = (int) (lines.size() * font.getLineHeight() * lineSpacing - (font.getLineHeight() * lineSpacing - font.getLineHeight()));
		int startX = 0;
		int startY = 0;
		int starth = 0;

		startX = Integer.MAX_VALUE;
		starth = 0;
		switch (verticalAlign)
		{
		case 0: // top
			startY = 0;
			break;
		case 1: // bottom
			// Bottom alignment leaves a one-pixel margin, so height 100 and fullheight 40 give
			// startY 59.
			startY = getHeight() - fullheight - 1;
			break;
		case 2: // center
			startY = getHeight() / 2 - fullheight / 2;
			break;
		default:
		}
		int y = startY;
		for (int i = 0; i < lines.size(); i++)
		{
			int x = 0;
			// measureWidth includes the outline or shadow extra, unlike the line height used for
			// vertical layout.
			int linew = measureWidth(lines.get(i));
			switch (horizontalAlign)
			{
			case 0: // left
				x = 0;
				break;
			case 1: // right
				// Right alignment also leaves one pixel, so width 100 and a 30-pixel line give x
				// 69.
				x = getWidth() - linew - 1;
				break;
			case 2: // center
				x = (getWidth() - linew) / 2;
				break;
			default:
			}
			points.add(new Point(x, y));
			// The compound assignment truncates the double sum to int at each step. With line
			// height 10 and spacing 1.25, y goes 0, 12, 24 (12 + 12.5 = 24.5 is truncated).
			y += font.getLineHeight() * lineSpacing;
			startX = x < startX ? x : startX;
			// starth ends up as the widest line width, which becomes the bounds width.
			starth = linew > starth ? linew : starth;
		}

		// Bounds starts at the actor position, not at the aligned offsets, so it has the text's
		// size but not its alignment shift.
		bounds.setBounds(getX(), getY(), starth, fullheight);
	}

	/**
	 * Get the current background color
	 * 
	 * @return The current background color value
	 */
	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public Color getForegroundColor()
	{
		return foregroundColor;
	}

	public int getLineHeight()
	{
		// Adds what the style draws beyond the glyphs: 2*styleValue for outline and styleValue for
		// shadow. An unknown style gives 0.
		switch (style)
		{
		case 0: // normal
			return font.getLineHeight();
		case 1: // outline
			return font.getLineHeight() + styleValue * 2;
		case 2: // shadow
			return font.getLineHeight() + styleValue;
		}
		return 0;
	}

	public int measureWidth(String text)
	{
		// With styleValue 1, a 40-pixel string measures 41 in shadow style and 42 in outline
		// style.
		switch (style)
		{
		case 0: // normal
			return font.measureWidth(text);
		case 1: // outline
			return font.measureWidth(text) + styleValue * 2;
		case 2: // shadow
			return font.measureWidth(text) + styleValue;
		}
		return 0;
	}

	public Rectangle getBounds()
	{
		return bounds;
	}

	public int getWrapMode()
	{
		return wrapMode;
	}

	/**
	 * Shortens the text until it fits, together with the ellipsis, at the given spot.
	 */
	public String truncateToFit(String text, int x, int y)
	{
		String measure_string = text;
		// The first test is on the bare text. Each later step drops one character and tests the
		// shorter text with the ellipsis appended. The result never includes the ellipsis, and it
		// is empty when no non-empty prefix plus the ellipsis fits.
		while (!fits(measure_string, x, y) && text.length() > 0)
		{
			text = text.substring(0, text.length() - 1);
			measure_string = new StringBuffer().append(text).append(ellipsis).toString();
		}
		return text;
	}

	public void parseStyle(String s)
	{
		Parser.parseAttributes(s, this);

		setDirty(true); // mark this to redraw background
	}

	public void setAttribute(String attName, String attValue)
	{

		// Names and values are compared ignoring case. A rejected value is passed to
		// Parser.invalidValue and leaves the setting unchanged.
		if (attName.equalsIgnoreCase("alignh"))
		{
			if (attValue.equalsIgnoreCase("left"))
			{
				setHorizontalAlign(0);
			}
			else if (attValue.equalsIgnoreCase("center"))
			{
				setHorizontalAlign(2);
			}
			else if (attValue.equalsIgnoreCase("right"))
			{
				setHorizontalAlign(1);
			}
			else
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("alignv"))
		{
			if (attValue.equalsIgnoreCase("top"))
			{
				setVerticalAlign(0);
			}
			else if (attValue.equalsIgnoreCase("center"))
			{
				setVerticalAlign(2);
			}
			else if (attValue.equalsIgnoreCase("bottom"))
			{
				setVerticalAlign(1);
			}
			else
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("style"))
		{
			if (attValue.equalsIgnoreCase("normal"))
			{
				setStyle(0);
			}
			else if (attValue.equalsIgnoreCase("outline"))
			{
				setStyle(1);
			}
			else if (attValue.equalsIgnoreCase("shadow"))
			{
				setStyle(2);
			}
			else
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("stylevalue"))
		{
			try
			{
				// styleValue is assigned directly, so unlike the setters this does not mark the
				// actor dirty.
				styleValue = Parser.parseInt(attValue);
			}
			catch (Exception e)
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("colorbg"))
		{
			try
			{
				setBackgroundColor(Parser.parseColor(attValue));
			}
			catch (Exception e)
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("colorfg"))
		{
			try
			{
				setForegroundColor(Parser.parseColor(attValue));
			}
			catch (Exception e)
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("x"))
		{
			try
			{
				setX(Parser.parseInt(attValue));
			}
			catch (Exception e)
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("y"))
		{
			try
			{
				setY(Parser.parseInt(attValue));
			}
			catch (Exception e)
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("width"))
		{
			try
			{
				setWidth(Parser.parseInt(attValue));
			}
			catch (Exception e)
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("height"))
		{
			try
			{
				setHeight(Parser.parseInt(attValue));
			}
			catch (Exception e)
			{
				Parser.invalidValue(attName, attValue);
			}
		}
		else if (attName.equalsIgnoreCase("lineheight"))
		{
			// This sets the spacing multiplier used in layoutPoints, not a pixel height. It and
			// the two alpha attributes below are not wrapped in try/catch, so anything Parser
			// throws on bad input reaches the caller.
			setLineSpacing(Parser.parseDouble(attValue));
		}
		else if (attName.equalsIgnoreCase("wrap"))
		{
			// Values map to codes as follows: normal is 0 (no wrap), line is 1 (by character),
			// truncate is 2 and word is 3. An unrecognized value is ignored without a report.
			if (attValue.equalsIgnoreCase("normal"))
			{
				setWrapMode(0);
			}
			else if (attValue.equalsIgnoreCase("truncate"))
			{
				setWrapMode(2);
			}
			else if (attValue.equalsIgnoreCase("line"))
			{
				setWrapMode(1);
			}
			else if (attValue.equalsIgnoreCase("word"))
			{
				setWrapMode(3);
			}
		}
		else if (attName.equalsIgnoreCase("textalpha"))
		{
			// textalpha sets the actor opacity, which drawText uses for the text and also
			// multiplies into the shadow alpha.
			setOpacity(Parser.parseInt(attValue));
		}
		else if (attName.equalsIgnoreCase("shadowalpha"))
		{
			setShadowAlpha(Parser.parseInt(attValue));
		}
		else
		{
			Parser.unknownAttribute(attName);
		}
	}

	public void setBackgroundColor(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
		setDirty(true);
	}

	public void setFont(BitmapFont font2)
	{
		// The comparison is by reference, so a distinct but equal font object still marks the
		// actor dirty.
		if (font != font2)
		{
			setDirty(true);
		}
		font = font2;
	}

	public void setForegroundColor(Color foregroundColor)
	{
		this.foregroundColor = foregroundColor;
		setDirty(true);
	}

	public void setHorizontalAlign(int i)
	{
		if (horizontalAlign != i)
		{
			setDirty(true);
		}
		horizontalAlign = i;
	}

	public void setLineSpacing(double d)
	{
		if (lineSpacing != d)
		{
			setDirty(true);
		}
		lineSpacing = d;
	}

	public void setShadowAlpha(int i)
	{
		if (shadowAlpha != i)
		{
			setDirty(true);
		}
		shadowAlpha = i;
	}

	public void setText(String text)
	{
		// Null is stored as an empty string, so the text field never holds null after this runs.
		if (text == null)
		{
			text = "";
		}
		// Only a change in content marks the actor dirty and raises textChanged, so setting the
		// same text again costs nothing at draw time.
		if (!text.equals(this.text))
		{
			setDirty(true);
			textChanged = true;
		}
		if (text == null)
		{
			this.text = "";
		}
		else
		{
			this.text = text;
		}
	}

	public void setStyle(int i)
	{
		if (style != i)
		{
			setDirty(true);
		}
		style = i;
	}

	public void setVerticalAlign(int i)
	{
		if (verticalAlign != i)
		{
			setDirty(true);
		}
		verticalAlign = i;
	}

	public void setWrapMode(int i)
	{
		if (wrapMode != i)
		{
			setDirty(true);
		}
		wrapMode = i;
	}

	public LineList wrapByCharacter(String text, Rectangle rect)
	{
		LineList ll = Parser.split(text, lineSeparator, false, true);
		LineList ll2 = new LineList();
		for (int i = 0; i < ll.size(); i++)
		{
			String s = ll.get(i);
			// An empty segment adds no line, so blank lines between consecutive separators are
			// dropped.
			while (!s.equals(""))
			{
				if (measureWidth(s) >= rect.width)
				{
					int k = 0;
					String s2 = "";
					// This loop is entered only when all of s is too wide, so it stops by the time
					// k reaches s.length(). In normal style, width 20 and 6-pixel characters give
					// prefix widths 6, 12, 18 and 24, so k is 4 and three characters go on the
					// line.
					while (measureWidth(s2) < rect.width)
					{
						k++;
						s2 = s.substring(0, k);
					}
					// k is the first prefix length that is too wide, so k-1 characters fit. At least
					// one character is taken so that the text always gets shorter.
					int n = Math.max(k - 1, 1);
					ll2.add(s.substring(0, n));
					s = s.substring(n);
				}
				else
				{
					ll2.add(s);
					s = "";
				}
			}
		}
		return ll2;
	}

	public LineList noWrap(String text, Rectangle rect)
	{
		LineList ll = Parser.split(text, lineSeparator, false, true);
		return ll;
	}

	public LineList truncateLines(String text, Rectangle rect)
	{
		LineList ll = Parser.split(text, lineSeparator, false, true);
		LineList ll2 = new LineList();

		for (int i = 0; i < ll.size(); i++)
		{
			String s = ll.get(i);
			// fits also checks height. If getLineHeight is not below the actor height, every line
			// fails and is cut to an empty string.
			if (!fits(s, 0, 0))
			{
				s = truncateToFit(s, 0, 0);
				// For a non-empty result, truncateToFit has already confirmed the text fits with
				// the ellipsis. This check matters when everything was cut, where only the bare
				// ellipsis is tested.
				if (fits(new StringBuffer().append(s).append(ellipsis).toString(), 0, 0))
				{
					s = new StringBuffer().append(s).append(ellipsis).toString();
				}
			}
			ll2.add(s);
		}
		return ll2;
	}

	public LineList wrapByWord(String text, Rectangle rect)
	{
		LineList ll = Parser.split(text, lineSeparator, false, true);
		LineList ll2 = new LineList();

		for (int i = 0; i < ll.size(); i++)
		{
			String addString = ""; // The string to be appended
			String s = ll.get(i);
			boolean firstword = true;
			// StringTokenizer treats every character of wordSeparator as a delimiter and skips
			// runs of them, so repeated separators collapse into one in the output.
			StringTokenizer st = new StringTokenizer(s, wordSeparator);
			while (st.hasMoreElements())
			{
				String word = st.nextToken();
				// The break test adds three separate measurements, so in outline or shadow style
				// the style extra is counted three times. A line is closed when the next word
				// would reach rect.width, not only when it would exceed it.
				if (!firstword && (measureWidth(word) + measureWidth(addString) + measureWidth(wordSeparator) >= rect.width))
				{
					ll2.add(addString);
					addString = "";
					firstword = true;
				}
				if (firstword)
				{
					addString = word;
					firstword = false;
					if (measureWidth(addString) >= rect.width)
					{
						// A single word wider than the area is split by character. All pieces but
						// the last become lines, and the last stays open so that following words
						// can join it.
						LineList sub = wrapByCharacter(addString, rect);
						if (sub != null)
						{
							for (int j = 0; j < sub.size() - 1; j++)
							{
								ll2.add(sub.get(j));
							}
							addString = sub.last();
						}
					}
				}
				else
				{
					addString = new StringBuffer().append(addString).append(wordSeparator).append(word).toString();
				}
			}
			// An empty segment leaves addString empty and adds no line.
			if (addString.length() > 0)
			{
				ll2.add(addString);
			}
		}
		return ll2;
	}

	public void refresh()
	{
		// wrapLines must run first, because layoutPoints reads the lines it rebuilds.
		wrapLines();
		layoutPoints();
	}

	/**
	 * Does a particular string of text fit inside a spot?
	 */
	public boolean fits(String text, int x, int y)
	{
		// Both comparisons are strict, so text exactly as wide as the actor does not fit, and a
		// negative x or y never fits.
		return x >= 0 && y >= 0 && x + measureWidth(text) < getWidth() && y + getLineHeight() < getHeight();
	}
}

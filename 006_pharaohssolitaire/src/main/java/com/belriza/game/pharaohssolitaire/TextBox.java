/*
 * Draws a block of text inside its bounds, split into lines at lineSeparator and aligned
 * horizontally and vertically. Settings strings go through ConfigParser, which passes name/value
 * pairs to setAttribute. Setters that change text, font, alignment or spacing call lock(), and
 * draw re-runs layoutLines while locked is set. That layout fills offsets with per-line baselines
 * relative to bounds, and each line is then painted with drawStyledString.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public class TextBox 
extends ImageComponent 
implements AttributeSink
{
	public static final int LEFT 	= 0;
	public static final int RIGHT 	= 1;
	public static final int CENTER 	= 2;
	public static final int TOP 	= 0;
	public static final int BOTTOM 	= 1;
	public static final int MIDDLE	= 2;
	public static final int NORMAL 	= 0;
	public static final int OUTLINE 	= 1;
	public static final int SHADOW 	= 2;
	public StringList lines; // wrapped text
	public String lineSeparator = "\n"; // lineSeparator used for manual word wrap
	public String text; // the text to fit to
	public Font font; // the font of the text
	public int horizontalAlign = LEFT; // how the text is aligned relative to bounds (must be one of LEFT, RIGHT, CENTER)
	public int verticalAlign = TOP; // how the text is aligned relative to bounds (must be one of TOP, BOTTOM, MIDDLE)
	public int style = SHADOW; // the text style (NORMAL,OUTLINE or SHADOW)
	public int styleValue = 2; // used for outline or shadow
	public Point[] offsets; // line placement
	public java.awt.Rectangle textBounds = new java.awt.Rectangle(); // placement bounds of text
	public double lineSpacing = 1.0;// vertical distance between lines (relative)
	/**
	 * Text is set before the settings are parsed, so parsed attributes apply on top of it.
	 */
	public TextBox(String inText, String settings){
		super();
		setText(inText);
		parse(settings);
	}
	/**
	 * Copies text, font, alignment, style and styleValue; lines, offsets and lineSpacing start
	 * fresh and lines and offsets are rebuilt on the next layout.
	 */
	public TextBox(TextBox other){
		super(other);
		setText(other.text);
		setFont(other.font);
		setVerticalAlign(other.verticalAlign);
		setHorizontalAlign(other.horizontalAlign);
		setStyle(other.style);
		styleValue = other.styleValue;
	}
	/**
	 * Clears resultList first, so a null text yields no lines; otherwise splits the text at
	 * lineSeparator via ConfigParser.tokenize.
	 */
	public void wrapText (String text,FontMetrics fm,StringList resultList){
		resultList.clear();
		if (text == null) return;
		ConfigParser.tokenize(text,resultList,lineSeparator,false,true);
	}
	/**
	 * Paints one string at baseline (x,y): NORMAL uses border only, OUTLINE rings it with four
	 * fill copies shifted one pixel each way, SHADOW puts a fill copy behind it; any other style
	 * paints nothing.
	 */
	public static void drawStyledString (Graphics g,String text,int x,int y,int style,int styleValue,Color border,Color fill){
		switch (style){
		case NORMAL:
			g.setColor(border);
			g.drawString(text,x,y);
			break;
		case OUTLINE:
			g.setColor(fill);
			g.drawString(text,x+1,y);
			g.drawString(text,x-1,y);
			g.drawString(text,x,y-1);
			g.drawString(text,x,y+1);
			g.setColor(border);
			g.drawString(text,x,y);
			break;
		case SHADOW:
			g.setColor(fill);
			// The shadow offset is styleValue on both axes, e.g. styleValue 2 at (10,20) puts the
			// fill copy at (12,22).
			g.drawString(text,x+styleValue,y+styleValue);
			g.setColor(border);
			g.drawString(text,x,y);			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sizes offsets to the list's capacity, not its size, and only grows it, keeping existing
	 * Points so draw can index offsets[i] for every line.
	 */
	private void ensureOffsets(){
		if (offsets == null) {
			offsets = new Point[lines.capacity()];
			for (int i=0;i<offsets.length;i++)
				offsets[i] = new Point();
		} else if (lines.capacity() > offsets.length){
			Point[] newOffs = new Point[lines.capacity()];
			System.arraycopy(offsets,0,newOffs,0,offsets.length);
			for (int i=offsets.length;i<newOffs.length;i++)
				newOffs[i] = new Point();
			offsets = newOffs;
		}
	}
	public String getText(){
		return text;
	}
	public void parse(String attr){
		ConfigParser.parseSettings(attr,this);
		lock();
	}
	/**
	 * Names and keyword values are compared case-insensitively; an unknown value or an unparsable
	 * number is reported with traceValue and leaves the property unchanged.
	 */
	public void setAttribute(String lowercaseName,String value) {
		String attr = lowercaseName;
		if (attr.equalsIgnoreCase("alignh")){
			if (value.equalsIgnoreCase("left"))
				setHorizontalAlign(TextBox.LEFT);
			else if (value.equalsIgnoreCase("center"))
				setHorizontalAlign(TextBox.CENTER);			
			else if (value.equalsIgnoreCase("right"))
				setHorizontalAlign(TextBox.RIGHT);
			else
				ConfigParser.traceValue(attr,value);
		} else if (attr.equalsIgnoreCase("alignv")){
			// Vertical alignment spells MIDDLE as "center", the same word as horizontal centering.
			if (value.equalsIgnoreCase("top"))
				setVerticalAlign(TextBox.TOP);
			else if (value.equalsIgnoreCase("center"))
				setVerticalAlign(TextBox.MIDDLE);			
			else if (value.equalsIgnoreCase("bottom"))
				setVerticalAlign(TextBox.BOTTOM);
			else
				ConfigParser.traceValue(attr,value);
		} else if (attr.equalsIgnoreCase("style")){
			if (value.equalsIgnoreCase("normal"))
				setStyle(TextBox.NORMAL);
			else if (value.equalsIgnoreCase("outline"))
				setStyle(TextBox.OUTLINE);			
			else if (value.equalsIgnoreCase("shadow"))
				setStyle(TextBox.SHADOW);
			else
				ConfigParser.traceValue(attr,value);
		} else if (attr.equalsIgnoreCase("stylevalue")){
			try {
				int val = ConfigParser.parseInteger(value);
				styleValue = val;
			} catch (Exception e2){
				ConfigParser.traceValue(attr,value);
			}
		} else if (attr.equalsIgnoreCase("colorbg")) {					
			try {
				Color color = ConfigParser.parseColor(value);
				setFillColor(color);
			} catch (Exception e2){
				ConfigParser.traceValue(attr,value);
			}
		} else if (attr.equalsIgnoreCase("colorfg")) {					
			try {
				Color color = ConfigParser.parseColor(value);
				setBorderColor(color);
			} catch (Exception e2){
				ConfigParser.traceValue(attr,value);
			}
		} else if (attr.equalsIgnoreCase("x")){
			try {
				int val = ConfigParser.parseInteger(value);
				// Bounds fields are written directly, so unlike setX or setBounds this does not
				// call markNeedsPaint.
				bounds.x = val;
			} catch (Exception e){
				ConfigParser.traceValue(attr,value);
			}
		} else if (attr.equalsIgnoreCase("y")){
			try {
				int val = ConfigParser.parseInteger(value);
				bounds.y = val;
			} catch (Exception e){
				ConfigParser.traceValue(attr,value);
			}
		} else if (attr.equalsIgnoreCase("width")){
			try {
				int val = ConfigParser.parseInteger(value);
				bounds.width = val;
			} catch (Exception e){
				ConfigParser.traceValue(attr,value);
			}
		} else if (attr.equalsIgnoreCase("height")){
			try {
				int val = ConfigParser.parseInteger(value);
				bounds.height = val;
			} catch (Exception e){
				ConfigParser.traceValue(attr,value);
			}
		} else if (attr.equalsIgnoreCase("lineheight")){
			// Unlike the integer and color cases, lineheight and font have no catch, so any
			// exception from ConfigParser here reaches the caller.
			setLineSpacing(ConfigParser.parseDouble(value));
		} else if (attr.equalsIgnoreCase("font")) {
			setFont(ConfigParser.parseFont(value));
		} else {
			ConfigParser.traceMessage(attr);
		}
	}
	/**
	 * Order matters: background image first, then layout if locked, then text on top, then the
	 * optional outline in the color the last drawStyledString call left, which is borderColor for
	 * any known style.
	 */
	public void draw (Graphics g){
		if (!enabled||!needsPaint) return;
		super.draw(g); // draw background
		if (locked) layoutLines(g); // recalculate dims
		g.setFont(font); 
		for (int i=0;i<lines.size();i++)
			drawStyledString(g,lines.get(i),bounds.x+offsets[i].x,bounds.y+offsets[i].y,style,styleValue,borderColor,fillColor);
		if (outlined)
			g.drawRect(bounds.x,bounds.y,bounds.width,bounds.height);
	}
	public void setFont(Font inFont){
		font = inFont;
		lock();
	}
	public void setHorizontalAlign(int inHorizontal){
		horizontalAlign= inHorizontal;
		lock();
	}
	public void setLineSpacing(double spacing){
		lineSpacing = spacing;
		lock();
	}
	public void setText(String inText){
		if (inText == null)
			text = "";
		else 
			text = inText;
		lock();
	}
	/**
	 * Style changes only how lines are painted, not where, so no lock() call is needed.
	 */
	public void setStyle(int inStyle){
		style = inStyle;
	}
	public void setVerticalAlign(int inVertical){
		verticalAlign= inVertical;
		lock();
	}
	/**
	 * Falls back to the Graphics font when none is set and stores it in font, so draw and later
	 * layouts use it too.
	 */
	public void layoutLines(Graphics g){
		if (font == null) font = g.getFont();
		FontMetrics fm = g.getFontMetrics(font);
		if (lines == null) {
			lines = new StringList();
		}
		wrapText(getText(),fm, lines);
		ensureOffsets();
		int initY= 0;
		switch(verticalAlign){
		case TOP:
			// TOP puts the first baseline one max ascent below the top edge.
			initY= fm.getMaxAscent();
			break;
		case BOTTOM:
			// BOTTOM puts the last baseline one max descent above the bottom edge, e.g. height
			// 100, descent 4, three lines of height 20 at spacing 1.0 give 100-4-40 = 56, so
			// baselines at 56, 76, 96.
			initY= bounds.height- fm.getMaxDescent()- (int)((lines.size()- 1) * fm.getHeight() * lineSpacing);
			break;			
		case MIDDLE:
			// Height 100, 3 lines of height 20, ascent 16 and descent 4 give (100-40)/2 + 12/2 =
			// 36. The line height here includes lineSpacing.
			initY= ((bounds.height- (int)((lines.size()- 1)* fm.getHeight() * lineSpacing)) / 2) + ((fm.getMaxAscent() - fm.getMaxDescent()) / 2);
			break;
		default:
			initY = 0;
		}
		int min = Integer.MAX_VALUE;
		int max = 0;
		int excess;
		int tmp;
		// lineSpacing scales the font height, e.g. 20 * 1.5 = 30 px per line, as in the start
		// positions above.
		double spacing = (double)fm.getHeight() * lineSpacing;
		for (int i=0;i< lines.size();i++){
			int x = 0;
			tmp= fm.stringWidth(lines.get(i));
			max = max < tmp ? tmp : max;
			// RIGHT and CENTER place a line by its spare width, e.g. width 200 and a 120 px line
			// give x 80 or 40; a line wider than the box gets a negative x.
			switch(horizontalAlign){
			case LEFT:
				x = 0;
				break;
			case RIGHT:
				excess = bounds.width - tmp;
				x = excess;
				break;
			case CENTER:
				excess = bounds.width - tmp;
				x = excess / 2;
				break;
			}
			offsets[i].x = x;
			offsets[i].y = (int)((double)initY + spacing * i);
			min = x <min ? x : min;
		}
		// textBounds spans from the leftmost line start across the widest line, and from the first
		// line's ascent down by one spacing per line.
		textBounds.x = min;
		textBounds.y = offsets[0].y - fm.getMaxAscent();
		textBounds.width = max;
		textBounds.height = offsets[offsets.length-1].y;
		textBounds.height = (int)((double)lines.size() * spacing);
		locked = false;
	}
}

/*
 * A sprite that lays out and draws multi-line text with a BitmapFont. setText marks the layout
 * dirty, and the next draw runs refresh(): updateLines splits the text by wrap mode, then
 * layoutPositions places each line by alignment and records the covered area in bounds2. Lines are
 * drawn plain, outlined or with a drop shadow, which is why widths and heights include styleValue.
 * The colour the font ends on after a ^colour^ tag is written back into foregroundColor.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.StringTokenizer;

public class TextLabel extends SpriteWidget implements AttributeSink {

  private String text;
  private BitmapFont font;
  /**
   * alignH is 0 left, 1 right, 2 centre; alignV is 0 top, 1 bottom, 2 centre, as setAttribute maps
   * the names.
   */
  public int alignH=0, alignV=0;
  /**
   * 0 splits on separators only, 1 wraps by character, 2 truncates with an ellipsis, 3 wraps by
   * word.
   */
  public int wrapMode = 3;
  public ObjectList positions = new ObjectList();
  public StringList lines = new StringList();
  public String lineSeparator = "\n";
  public String wordSeparator = " ";
  public String ellipsis = "...";
  public Color foregroundColor = Color.black;
  public Color backgroundColor = Color.white;
  public double lineHeight = 1.0;
  /**
   * 0 plain, 1 outlined, 2 shadow; styleValue is the outline or shadow offset in pixels.
   */
  public int style = 2;
  public int styleValue = 1;
  public int shadowAlpha = 0xff;
  /**
   * Only setText sets this. Changes to alignment, wrap mode, style, line height or font reach the
   * positions only at the next refresh().
   */
  public boolean layoutDirty = false;
  /**
   * Area covered by the laid-out text: the label's own x and y (ignoring alignment offsets), the
   * widest line and the total height.
   */
  public Rectangle bounds2;

  public TextLabel(SpriteGrid grid, BitmapFont bmf, String s, int x, int y, int width, int height) {
    super(grid, x, y, width, height);
    setFont(bmf);
    setText(s);
    bounds2 = new Rectangle(getX(), getY(), getWidth(), getHeight());
  }

  public void drawAt(PixelBuffer p) {
    draw(p, getX(), getY());
  }

  public void draw(PixelBuffer p, int x, int y) {
    if (font != null) {
      if(layoutDirty){
        layoutDirty = false;
        refresh();
      }
      Point mPoint;
      for (int i = 0; i < lines.size(); i++) {
        mPoint = (Point) positions.get(i);
        drawStyledText(p, (String) lines.get(i), mPoint.x + x, mPoint.y + y, style, styleValue, getForegroundColor(), getBackgroundColor());
      }
    }
  }

  public void drawStyledText(PixelBuffer p, String s, int x, int y, int style, int value, Color fg, Color bg) {
    // Outline draws the background colour four times (above, below, left and right of the
    // foreground copy at x+value, y+value), so the text shifts by value. Shadow draws one
    // background copy at (+value, +value) under the foreground at (x, y). Background copies use
    // drawString at shadowAlpha*alpha>>8, so 128 and 255 give 127.
    switch (style) {
      case 0://plain
        font.drawColoredString(p, x, y, s, getForegroundColor().getRGB(), getAlpha());
        break;
      case 1://outlined
        font.drawString(p, x, y+value, s, bg.getRGB(),shadowAlpha*getAlpha()>>8);
        font.drawString(p, x+value*2, y+value, s, bg.getRGB(),shadowAlpha*getAlpha()>>8);
        font.drawString(p, x+value, y, s, bg.getRGB(),shadowAlpha*getAlpha()>>8);
        font.drawString(p, x+value, y+value*2, s, bg.getRGB(),shadowAlpha*getAlpha()>>8);
        font.drawColoredString(p, x+value, y+value, s, fg.getRGB(), getAlpha());
        break;
      case 2://shadow
        font.drawString(p, x+value, y+value, s, bg.getRGB(),shadowAlpha*getAlpha()>>8);
        font.drawColoredString(p, x, y, s, fg.getRGB(), getAlpha());
        break;
    }
    // Takes the colour the font ended on, so a colour tag carries into later lines and later
    // draws; new Color(int) makes it opaque.
    foregroundColor = new Color(font.getColor());
  }

  public void updateLines() {
    lines.clear();
    if(text==null)return;
    switch (getWrapMode()) {
      case 0:
        lines.addAll(splitLines(text, getBounds()));
        break;
      case 1:
        lines.addAll(wrapByChar(text, getBounds()));
        break;
      case 2:
        lines.addAll(truncateLines(text, getBounds()));
        break;
      case 3:
        lines.addAll(wrapByWord(text, getBounds()));
    }
  }

  public void layoutPositions() {
    positions.clear();
    // (n−1) line pitches plus one bare font height: 3 lines, font height 10 and lineHeight 1.5
    // give 45 − 5 = 40. Style extents are not added here.
    int totalHeight = (int)(lines.size()*font.getLineHeight()*lineHeight-(font.getLineHeight()*lineHeight-font.getLineHeight()));
    
    int curX,curY = 0, minX = Integer.MAX_VALUE, minY = 0, maxWidth = 0,maxHeight = 0;
    
    switch(alignV){
      case 0:curY=0;break;
      // Bottom alignment leaves one pixel free: height 50 and totalHeight 40 start at y 9.
      case 1:curY=getHeight()-totalHeight-1;break;
      case 2:
        curY = getHeight()/2-totalHeight/2;
        break;
    }
    minY = curY;
    
    int lineW;
    for(int i=0;i<lines.size();i++){
      lineW = getTextWidth(lines.get(i));
      switch(alignH){
        case 0:curX = 0;break;
        // Uses the styled width; centring a 40-wide line in a width of 100 starts it at 30.
        case 1:curX = getWidth()-lineW-1;break;
        case 2:
          curX =(getWidth()-lineW)/2;
          break;
        default:curX = 0;break;
      }
      positions.add(new Point(curX,curY));
      curY=(int)(curY+font.getLineHeight()*lineHeight);
      minX = curX<minX?curX:minX;
      maxWidth = lineW>maxWidth?lineW:maxWidth;
    }   
    
    bounds2.setBounds(getX(), getY(), maxWidth, totalHeight);
  }
  
  public void fitHeight(){
    refresh();
    // The positions were computed with the old height, so bottom or centre alignment reflects it
    // until the next refresh.
    setHeight(getBounds2().height);
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public Color getForegroundColor() {
    return foregroundColor;
  }

  /**
   * Adds the room the style needs: 2×styleValue for outline, styleValue for shadow, 0 for unknown
   * styles; getTextWidth does the same horizontally.
   */
  public int getLineHeight() {
    switch (style) {
      case 0:
        return font.getLineHeight();
      case 1:
        return font.getLineHeight() + styleValue * 2;
      case 2:
        return font.getLineHeight() + styleValue;
    }
    return 0;
  }

  public int getTextWidth(String s) {
    switch (style) {
      case 0:
        return font.getStringWidth(s);
      case 1:
        return font.getStringWidth(s) + styleValue * 2;
      case 2:
        return font.getStringWidth(s) + styleValue;
      default:
    }
    return 0;
  }

  public Rectangle getBounds2() {
    return bounds2;
  }

  public int getWrapMode() {
    return wrapMode;
  }

  public void refresh() {
    updateLines();
    layoutPositions();
  }

  /**
   * The limits are strict: with width 100, text measuring 99 at x 0 fits and text measuring 100
   * does not; a negative origin never fits.
   */
  public boolean fits(String s, int x, int y) {
    return (x >= 0 && y >= 0 && x + getTextWidth(s) < getWidth() && y + getLineHeight() < getHeight());
  }
  
  /**
   * Drops one trailing character at a time until the shortened text plus the ellipsis fits, and
   * returns it without the ellipsis. Text that fits as given comes back unchanged, and if nothing
   * fits the result is empty.
   */
  public String truncateText(String s, int x, int y){
    String mText = s;
    while(!fits(mText,x,y) && s.length() > 0){
      s = s.substring(0,s.length()-1);
      mText = s+ellipsis;
    }
    return s;
  }
  
  /**
   * Unknown keys are traced through traceMessage. An unknown wrap value is ignored without a
   * trace. lineheight, textalpha and shadowalpha are parsed outside any try block.
   */
  public void setAttribute(String key, String val) {
    if (key.equalsIgnoreCase("alignh")) {
      if (val.equalsIgnoreCase("left"))  {setAlignH(0);}
      else if (val.equalsIgnoreCase("center"))  {setAlignH(2);}
      else if (val.equalsIgnoreCase("right"))  {setAlignH(1);}
      else ConfigParser.traceValue(key, val);
    }else if (key.equalsIgnoreCase("alignv")) {
      if (val.equalsIgnoreCase("top"))  {setAlignV(0);}
      else if (val.equalsIgnoreCase("center"))  {setAlignV(2);}
      else if (val.equalsIgnoreCase("bottom"))  {setAlignV(1);}
      else ConfigParser.traceValue(key, val);
    }
    else if (key.equalsIgnoreCase("style")) {
      if (val.equalsIgnoreCase("normal"))  {setStyle(0);}
      else if (val.equalsIgnoreCase("outline"))  {setStyle(1);}
      else if (val.equalsIgnoreCase("shadow"))  {setStyle(2);}
      else ConfigParser.traceValue(key, val);
    }
    else if (key.equalsIgnoreCase("stylevalue")) {
      try {
        styleValue = ConfigParser.parseInteger(val);
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("colorbg")) {
      try {
        setBackgroundColor(ConfigParser.parseColor(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("colorfg")) {
      try {
        setForegroundColor(ConfigParser.parseColor(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("x")) {
      try {
        setX(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("y")) {
      try {
        setY(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("width")) {
      try {
        setWidth(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("height")) {
      try {
        setHeight(ConfigParser.parseInteger(val));
      }
      catch (Exception e) {
        ConfigParser.traceValue(key, val);
      }
    }
    else if (key.equalsIgnoreCase("lineheight")) {
      setLineHeight(ConfigParser.parseDouble(val));
    }
    else if (key.equalsIgnoreCase("wrap")) {
      if (val.equalsIgnoreCase("normal"))  {setWrapMode(0);}
      else if (val.equalsIgnoreCase("truncate"))  {setWrapMode(2);}
      else if (val.equalsIgnoreCase("line"))  {setWrapMode(1);}
      else if (val.equalsIgnoreCase("word"))  {setWrapMode(3);}
    }
    else if (key.equalsIgnoreCase("textalpha")) {
      setAlpha(ConfigParser.parseInteger(val));
    }
    else if (key.equalsIgnoreCase("shadowalpha")) {
      setShadowAlpha(ConfigParser.parseInteger(val));
    }
    else ConfigParser.traceMessage(key);
  }
  
  public void setBackgroundColor(Color c){
    backgroundColor = c;
    setVisible(true);
  }
  
  public void setFont(BitmapFont b){
    if(font!=b)setVisible(true);
    font = b;
  }

  public void setForegroundColor(Color c) {
    foregroundColor = c;
    setVisible(true);
  }
  
  public void setAlignH(int a){
    if(alignH!=a)setVisible(true);
    alignH=a;
  }
  
  public void setLineHeight(double d){
    if(lineHeight!=d)setVisible(true);
    lineHeight = d;
  }
  
  public void setShadowAlpha(int a) {
    if(shadowAlpha != a)setVisible(true);
    shadowAlpha = a;
  }
  
  /**
   * Null becomes an empty string and always counts as a change; setting the same text again leaves
   * layoutDirty untouched.
   */
  public void setText(String s){
    if(s == null || !s.equals(text)){
      setVisible(true);
      layoutDirty = true;
    }
    if (s == null) {
      text = "";
    }
    else {
      text = s;
    }
  }
  
  public void setStyle(int s){
    if(style!=s)setVisible(true);
    style = s;
  }
  
  public void setAlignV(int a){
    if(alignV!=a)setVisible(true);
    alignV=a;
  }
  
  public void setWrapMode(int w) {
    if(wrapMode!=w)setVisible(true);
    wrapMode = w;
  }

  /**
   * Cuts each separator-delimited line into pieces narrower than bounds.width. For width 20 and
   * characters measuring 6 each, prefixes measure 6, 12, 18 and 24, so strInd stops at 4 and each
   * piece holds 3 characters.
   */
  public StringList wrapByChar(String text, Rectangle bounds) {
    StringList lines = ConfigParser.split(text, lineSeparator, false, true);

    StringList newLines = new StringList();
    String mStr;
    String curLine = "";
    for (int i = 0; i < lines.size(); i++) {
      curLine = lines.get(i);
      while (!curLine.equals("")) {
        if (getTextWidth(curLine) >= bounds.width) {
          // find the first prefix that no longer fits, emit the one before it
          int strInd = 0;
          mStr = "";
          while (getTextWidth(mStr) < bounds.width) {
            strInd++;
            mStr = curLine.substring(0, strInd);
          }
          // Forces at least one character per piece, so a glyph wider than the bounds cannot stall
          // the loop.
          if (strInd < 2) strInd = 2;
          newLines.add(curLine.substring(0, strInd - 1));
          curLine = curLine.substring(strInd - 1);
        }
        else {
          newLines.add(curLine);
          curLine = "";
        }
      }
    }
    return newLines;
  }

  public StringList splitLines(String text, Rectangle bounds) {
    return ConfigParser.split(text, lineSeparator, false, true);
  }

  public StringList truncateLines(String text, Rectangle bounds){
    StringList lines = ConfigParser.split(text, lineSeparator, false, true);
    StringList newLines = new StringList();
    String mLine;
    for(int i=0;i<lines.size();i++){
      mLine = lines.get(i);
      if(!fits(mLine,0,0)){
        mLine = truncateText(mLine,0,0);
        // The ellipsis is added only if it still fits; otherwise the cut line stands alone.
        if(fits(mLine+ellipsis,0,0))mLine+=ellipsis;
      }
      newLines.add(mLine);
    }
    return newLines;
  }
  
  public StringList wrapByWord(String text, Rectangle bounds) {
    StringList lines = ConfigParser.split(text, lineSeparator, false, true);
    StringList newLines = new StringList();
    for (int i = 0; i < lines.size(); i++) {
      boolean newLine = true;
      String line = (String) lines.get(i);
      String mCur = "";
      // StringTokenizer treats each character of wordSeparator as a delimiter and drops empty
      // tokens. Runs of separators therefore collapse, and a blank source line produces no output
      // line.
      StringTokenizer st = new StringTokenizer(line, wordSeparator);
      while (st.hasMoreElements()) {
        String mNext = st.nextToken();
        // The test adds separately measured widths, so the style extent is counted three times and
        // the estimate runs higher than the joined line.
        if (!newLine && getTextWidth(mNext) + getTextWidth(mCur) + getTextWidth(wordSeparator) >= bounds.width) {
          newLines.add(mCur);
          newLine = true;
          mCur = "";
        }
        if (newLine) {
          newLine = false;
          mCur = mNext;
          // A word wider than the bounds is broken by wrapByChar. Every piece but the last is
          // emitted, and the last piece continues the line so that following words may join it.
          if (getTextWidth(mCur) >= bounds.width) {
            StringList tmpLines = wrapByChar(mCur, bounds);
            if (tmpLines != null) {
              for (int j = 0; j < tmpLines.size() - 1; j++)newLines.add(tmpLines.get(j));
              mCur = tmpLines.last();
            }
          }
        }
        else {
          mCur += wordSeparator + mNext;
        }
      }
      if (mCur.length() > 0)newLines.add(mCur);
    }
    return newLines;
  }
}

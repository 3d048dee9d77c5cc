/*
 * Cuts a font sheet into one glyph buffer per character of chars, then draws and measures strings
 * with those glyphs. The constructor scans the sheet once and assigns glyphs to the characters of
 * chars in scan order. drawChar tints a glyph used as a mask. drawString, drawColoredString and
 * getStringWidth share one set of advance rules (glyph width, spacing, spaceWidth, ^tag^ markup),
 * so measured widths match drawn ones. drawColoredString turns tags into colours and leaves the
 * last one in color for getColor.
 */
package com.belriza.game.pharaohssolitaire;

public class BitmapFont{

  private PixelBuffer glyphs[];
  private PixelBuffer shadowGlyphs[];
  private int spacing = 1;
  private int spaceWidth = 0;
  private String charset;
  private int color = 0;
  private int maxGlyphWidth = 0;
  
  public BitmapFont(PixelBuffer sheet, String chars){
    this(sheet, null, chars);
  }
  
  public BitmapFont(PixelBuffer sheet, PixelBuffer shadow, String chars){
    charset = chars;
    int charStartX = 0;
    int charWidth = 0;
    int rowStartY = 0;
    int rowHeight = 0;
    int charIndex = -1;
    int currentChar = 0;
    int mPixel;
    int x,y;
    glyphs = new PixelBuffer[chars.length()];
    // The shadow sheet is cut with the same rectangles as the main sheet, so it must share that
    // layout.
    if(shadow!=null)shadowGlyphs = new PixelBuffer[chars.length()];
    // Column 0 marks row breaks: any y whose pixel there is not opaque black (0xff000000) closes a
    // glyph row covering rowStartY to y-1. With rowStartY 0 and a marker at y=9, glyphs are 9
    // pixels tall and the next row starts at y=10.
    for(y=0;y<sheet.height;y++){
      mPixel = sheet.getPixel(0,y);
      if(mPixel!=0xff000000){
        int rowY = rowStartY;
        int rowH = y;
        // From x=2 across the row band, a glyph starts at the first column holding any non-black
        // pixel and ends just before the next all-black column.
        for(x=2;x<sheet.width;x++){
          if(charIndex<0){
            if(!isBlank(sheet,x,rowY,1,rowH-rowY)){
              charIndex = x;
            }
          }else{
            if(isBlank(sheet,x,rowY,1,rowH-rowY)){
              // currentChar indexes the array directly, so the sheet must yield no more glyphs
              // than chars has characters. A glyph touching the right edge with no black column
              // after it is never stored.
              glyphs[currentChar] = new PixelBuffer(x-charIndex,rowH-rowY);
              ImageBlender.copyRect(sheet,charIndex,rowY,x-charIndex,rowH-rowY,glyphs[currentChar],0,0);
              if(shadow!=null){
                shadowGlyphs[currentChar] = new PixelBuffer(x-charIndex,rowH-rowY);
                ImageBlender.copyRect(shadow,charIndex,rowY,x-charIndex,rowH-rowY,shadowGlyphs[currentChar],0,0);
              }
              currentChar++;
              charIndex = -1;
              charWidth += rowH-rowY;
              if(rowH-rowY>maxGlyphWidth)maxGlyphWidth = rowH-rowY;
            }
          }
        }
        rowStartY = y+1;
        charIndex = -1;
      }
    }
    // Spaces advance by the width of 'a', or by 0 if 'a' is not in the charset.
    spaceWidth = getCharWidth('a');
  }
  
  private boolean isBlank(PixelBuffer img, int x, int y, int w, int h){
    int i,j;
    for(i=x;i<x+w;i++){
      for(j=y;j<y+h;j++){
        if(img.getPixel(i,j)!=0xff000000)return false;
      }
    }
    return true;
  }
  
  public void drawChar(PixelBuffer b, int x, int y, char c, int col, int alpha){
    // Lookup is by position in charset; a character not in it is logged at level 10 and nothing is
    // drawn.
    int index = charset.indexOf(""+c);
    if(index>=0&&index<charset.length()){
      ImageBlender.tintWithMask(col, b, x, y, glyphs[index], alpha);
    }else{
      Logger.log(10,"Unsupported character: "+c);
    }
  }
  
  public void drawString(PixelBuffer b, int x, int y, String s, int col, int alpha){
    String tag;
    int offset = x;
    int sInd;
    int sCol = col;
    // Each character adds its glyph width plus spacing, and a space also adds spaceWidth. With 'a'
    // 5 wide, spacing 1 and no space glyph, "a a" draws the second a at x=12 (6, plus 5, plus
    // 0+1).
    for(int i=0;i<s.length();i++){
      char c = s.charAt(i);
      if(c!=' '){
        if(c=='^'){
          sInd = i+1;
          // Skips to the closing caret, or to the end if there is none; i rests there, so the
          // loop's i++ moves past the tag.
          for(i++;i<s.length()&&s.charAt(i) !='^';i++);
          tag = s.substring(sInd,i);
          // An empty tag (^^) draws a literal caret. A non-empty tag draws nothing, and the
          // subtraction cancels the caret advance at the end of the loop, so tags take no width.
          if(tag.length()==0){
            drawChar(b, offset, y, '^', sCol, alpha);
          }else{
            offset = offset-getCharWidth(c)-spacing;
          }
        }else{
          drawChar(b, offset, y, c, sCol, alpha);
        }
      }else{
        offset+=spaceWidth;
      }
      offset+=getCharWidth(c)+spacing;
    }
    color = sCol;
  }
  
  public void drawColoredString(PixelBuffer b, int x, int y, String s, int col, int alpha){
    String modifier;
    int offset = x;
    int sInd;
    int sCol = col;
    for(int i=0;i<s.length();i++){
      char c = s.charAt(i);
      if(c!=' '){
        if(c=='^'){
          sInd = i+1;
          for(i++;i<s.length()&&s.charAt(i) !='^';i++);
          modifier = s.substring(sInd,i);
          if(modifier.length()==0){
            drawChar(b, offset, y, '^', sCol, alpha);
          }else{
            // A leading '#' is added if missing before parsing, and the result colours every later
            // character of this call.
            if(!(modifier.charAt(0)=='#'))modifier = '#'+modifier;
            sCol = ConfigParser.parseInteger(modifier);
            offset = offset-getCharWidth(c)-spacing;
          }
        }else{
          drawChar(b, offset, y, c, sCol, alpha);
        }
      }else{
        offset+=spaceWidth;
      }
      offset+=getCharWidth(c)+spacing;
    }
    // Keeps the last tag colour (or col if there was none) for getColor.
    color = sCol;
  }
  
  public int getCharWidth(char c){
    int index = charset.indexOf(""+c);
    if(index>=0&&index<charset.length()){
      return glyphs[index].width;
    }else{
      return 0;
    }
  }
  
  /** Return the most recent setting of the tint color of the renderer */
  public int getColor(){
    return color;
  }
  
  /**
   * This is the height of the first glyph, which is that of the first row on the sheet; at least
   * one glyph must exist.
   */
  public int getLineHeight(){
    return glyphs[0].height;
  }
  
  /**
   * Follows drawString's advance exactly, including the spacing after the last character: widths 5
   * and 4 with spacing 1 give 11 for "ab".
   */
  public int getStringWidth(String s){
    String tag;
    int offset = 0;
    for(int i=0;i<s.length();i++){
      char c = s.charAt(i);
      if(c!=' '){
        if(c=='^'){
          int sInd = i+1;
          for(i++;i<s.length()&&s.charAt(i) !='^';i++);
          tag = s.substring(sInd,i);
          if(tag.length()!=0){
            offset = offset-getCharWidth(c)-spacing;
          }
        }
      }else{
        offset+=spaceWidth;
      }
      offset+=getCharWidth(c)+spacing;
    }
    return offset;
  }
  
  /**
   * This changes the advance for spaces (spaceWidth); the gap between glyphs stays at spacing.
   */
  public void setSpacing(int s){
    spaceWidth = s;
  }
}

package com.belriza.game.caramba;

/**
 * BitmapFont
 */
public class BitmapFont
{	
	private PixelBuffer glyphs[];
	private PixelBuffer shadowGlyphs[];
	private String chars;
	private int spacing = 1;			// Separation between characters
	private int spaceWidth = 0;			// Width of a space
	private int color = 0x000000;		// Defaults to black
	private int maxGlyphHeight = 0;

	/**
	 * Glyphs are cut from img in scan order: top to bottom by band, left to right within a band.
	 * chars must list them in that same order, because the glyph at position i is looked up by
	 * chars.indexOf.
	 */
	public BitmapFont(final PixelBuffer shadow, final PixelBuffer img, String chars)
	{	
		int y0 = 0;
		int sx = -1;
		int bandTop = 0;

		this.chars = chars;
		glyphs = new PixelBuffer[chars.length()];

		if(shadow != null) {
			shadowGlyphs = new PixelBuffer[chars.length()];
		}

		int i = 0;
		int totalHeight = 0;

		// Go through each glyph in the image and crop it
		for(int y = 0; y < img.height; y++)
		{
			// A non-black pixel in column 0 marks the bottom of a glyph row
			if(img.getPixel(0, y) == 0xff000000) {
				continue;
			}

			// A band runs from the row after the previous marker row down to the row before the
			// marker row y. For example, markers at rows 9 and 19 give bands 0..8 and 10..18, each
			// 9 rows high.
			bandTop = y0;
			int y1 = y;

			// Column 0 holds the row markers and is never part of a glyph. A glyph starts at the
			// first non-blank column and ends at the next fully blank column. A glyph that reaches
			// the right edge is never closed, so it is dropped.
			for(int x = 1; x < img.width; x++)
			{				
				if(sx < 0) {
					if(!isBlank(img, x, bandTop, 1, y1-bandTop))
						sx = x;
				}
				else {

					if(isBlank(img, x, bandTop, 1, y1-bandTop))
					{						
						// Crop the glyph image from the buffer
						glyphs[i] = new PixelBuffer(x-sx, y1-bandTop );
						Blitter.blitRegion(img,sx, bandTop, x-sx,y1-bandTop,glyphs[i],0,0);

						if(shadow != null)
						{
							// The character has a shadow...
							shadowGlyphs[i] = new PixelBuffer(x-sx, y1-bandTop );
							Blitter.blitRegion(shadow,sx, bandTop, x-sx,y1-bandTop,shadowGlyphs[i],0,0);
						}

						// img must hold no more glyphs than chars has characters, or glyphs[i]
						// goes out of bounds.
						i++;
	
						sx = -1;

						// Record details about the glyph
						totalHeight += y1 - bandTop;

						// Maximum glyph height
						if(y1 - bandTop > maxGlyphHeight) {
							maxGlyphHeight = y1 - bandTop;
						}

					}
				}
			}

			y0 = y + 1;

			// Reset so that a glyph left open at the right edge does not carry into the next band.
			sx = -1;         
		}

		// The width of a space defaults to the width of 'a'. It is 0 when chars has no 'a'.
		spaceWidth = getCharWidth('a');
	}

	// Font without a shadow
	public BitmapFont(final PixelBuffer img, String chars)
	{			
		this(null,img,chars);
	}	

	/**
	 * Checks whether a rectangular are in an image is blank
	 */
	private boolean isBlank(PixelBuffer img, int x0, int y0, int width,int height)
	{
		for(int x = x0; x < x0 + width ; x++)
		{
			for(int y = y0; y < y0 + height; y++)
			{
				// Only exact opaque black counts as blank. Any other value, transparent black
				// included, ends the blank run.
				if(img.getPixel(x,y) != 0xff000000)	return false;
			}
		}

		return true;
	}

	/**
	 * Draws a character from its shadow glyph masked by the glyph,
	 * or in red when the font has no shadow
	 */
	public void drawChar( PixelBuffer buffer, int x, int y, char ch, int alpha )
	{
		if(shadowGlyphs == null) {
			drawCharColored(buffer,x,y,ch,0xFF0000,alpha);
			return;
		}

		// indexOf returns the first match, so a character listed twice in chars always uses its
		// first glyph.
		int idx = chars.indexOf(ch+"");

		if( idx < 0 || idx >= chars.length() )
			Log.print(12,"Unsupported character: " + ch);
		else
			Blitter.blitMasked(shadowGlyphs[idx], buffer, x, y, glyphs[idx], alpha);

	}

	/**
	 * Draws a colored => alpha character from the bitmap font
	 */
	public void drawCharColored( PixelBuffer buffer, int x, int y, char ch, int color, int alpha )
	{
		int idx = chars.indexOf(ch+"");

		if( idx < 0 || idx >= chars.length() )
			Log.print(12,"Unsupported character: " + ch);
		else
			Blitter.fillMasked(color, buffer, x, y, glyphs[idx], alpha);
	}

	/**
	 * Draws the supplied text at x,y, skipping ^...^ tags
	 */
	public void drawText( PixelBuffer bmp, int x, int y, String style, int color)
	{	
		int sx = x;
		int i = 0;

		// A ^name^ tag draws nothing and takes no width. ^^ draws a literal ^. A ^ with no closing
		// ^ turns the rest of the string into a tag.
		while( i < style.length() )
		{
			char ch = style.charAt(i);

			// Draw a space for whitespace type characters
			if(ch == ' ') {
				sx += spaceWidth ;
			}

			// Check to see if the character is a color
			else if(ch == '^')
			{				
				i++;
				int j = i;

				while(i < style.length() && style.charAt(i) != '^') {
					i++;
				}

				String colorName = style.substring(j,i);

				if(colorName.length() == 0) {
					// An empty ^^ tag draws a literal ^
					drawChar(bmp, sx, y, '^',color);
				}
				else {
					// Cancels the advance added after this branch, so a named tag takes no
					// horizontal space.
					sx -=  getCharWidth(ch) + spacing;
				}

			}
			else {
				drawChar(bmp, sx, y, ch, color);
			}

			// A space advances spaceWidth + spacing, plus a glyph width only if ' ' is in chars.
			sx += getCharWidth(ch) + spacing;
			i++;
		}
	}

	/**
	 * Draw style text at x,y
	 *
	 * @param style String to write. Words in ^ will be turned into
	 * colors (based on a flag)
	 *
	 * @param color (default color to use)
	 */
	public void drawTextColored( PixelBuffer bmp, int x, int y, String style, int color, int alpha, boolean useFlag )
	{	
		int sx = x;
		int i = 0;

		while( i < style.length() )
		{
			char ch = style.charAt(i);

			// Draw a space for whitespace type characters
			if(ch == ' ') {
				sx += spaceWidth ;
			}

			// Check to see if the character is a color
			else if(ch == '^')
			{				
				i++;
				int j = i;

				while(i < style.length() && style.charAt(i) != '^') {
					i++;
				}

				String colorName = style.substring(j,i);

				if(colorName.length() == 0) {
					// An empty ^^ tag draws a literal ^
					drawCharColored(bmp, sx, y, '^',color, alpha);
				}
				else {

					if(useFlag) {
						// ^ab^ and ^#ab^ are parsed the same way, since a missing # is added
						// first.
						if(colorName.charAt(0) != '#') colorName = '#' + colorName;
						color = ColorUtil.parseColor(colorName);
					}

					sx -=  getCharWidth(ch) + spacing;
				}

			}
			else {
				drawCharColored(bmp, sx, y, ch, color, alpha);
			}

			sx += getCharWidth(ch) + spacing;
			i++;
		}

		// Keeps the last colour in effect, including one set by a tag, so getColor returns it.
		this.color = color;
	}

	public void drawTextStyled(PixelBuffer bmp,int x, int y, String style,   int defaultColor, int alpha)
	{
		drawTextColored(bmp,  x,  y,  style,   defaultColor,  alpha, true);
	}

	/**
	 * Draws styled text fully opaque in the given color
	 */
	public void drawTextOpaque(PixelBuffer bmp,int x, int y, String style,  int alpha)
	{
		drawTextStyled( bmp,  x,  y,  style, alpha, 255 );
	}

	/**
	 * Returns the spacing between characters
	 *
	 * @return size of the pixel gap between character.
	 */
	public int getSpacing() {
		return spacing;
	}

	/**
	 * Gets the width of a character 
	 */
	public int getCharWidth(char ch)
	{
		int idx = chars.indexOf(ch+"");

		if( idx < 0 || idx >= chars.length() )
			return 0;
		else
			return glyphs[idx].width;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Gets the line height for the font. All character
	 * glyphs *must* be the same height
	 */
	public int getLineHeight() {
		// Throws if chars is empty. Also assumes every glyph has the height of the first one.
		return glyphs[0].height;
	}

	/**
	 * Returns the pixel width of a space
	 *
	 * @return The pixel width of a space
	 */
	public int getSpaceWidth() {
		return spaceWidth;
	}

	/**
	 * Returns the pixel width of the given string
	 *
	 * @return the pixel width of  s
	 */
	public int measureWidth(String s)
	{
		int sx = 0;
		int i = 0;

		while( i < s.length() )
		{
			char ch = s.charAt(i);

			// Draw a space for whitespace type characters
			if(ch == ' ')
				sx += spaceWidth ;

				else if(ch == '^')
				{				
					i++;
					int j = i;

					while(i < s.length() && s.charAt(i) != '^')
						i++;

					String colorName = s.substring(j,i);

					if(colorName.length() != 0)
						sx -=  getCharWidth(ch) + spacing;
				}

			sx += getCharWidth(ch) +  spacing;
			i++;
		}

		return sx;
	}

	// Checks to see if the font has a shadow associated with it
	public boolean hasShadow()
	{
		return shadowGlyphs != null;
	}

	/**
	 * Sets the spacing between characters
	 *
	 * @param spacing separation between characters in pixels
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}

	/**
	* Sets the width of a space character
	*/
	public void setSpaceWidth( int spaceWidth ) {
		this.spaceWidth = spaceWidth;
	}

}

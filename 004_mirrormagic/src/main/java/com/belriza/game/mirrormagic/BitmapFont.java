/*
 * Cuts a font sheet into one glyph per charset character, optionally with a shadow sheet of the
 * same layout, then draws and measures strings with those glyphs. Each char is mapped to its glyph
 * through charset.indexOf. A '^...^' sequence either recolors text (drawStringStyled with
 * useColors) or is skipped at zero width, and '^^' draws a literal '^'. drawString,
 * drawStringStyled and stringWidth advance the pen the same way, so measured widths match drawn
 * ones.
 */
package com.belriza.game.mirrormagic;

public class BitmapFont {
	private PixelBuffer[] glyphs;
	private PixelBuffer[] shadowGlyphs;
	private String charset;
	private int spacing = 1;
	private int spaceWidth = 0;
	private int lastColor = 0;
	
	private int maxGlyphHeight = 0;
	private int size;

	public BitmapFont(PixelBuffer img, String charset) {
		this(null, img, charset);
	}

	public BitmapFont(PixelBuffer shadowimg, PixelBuffer img, String charset) {
		int pos;

		int x1;
		int y1;
		int x;
		int y;

		boolean recording;

		this.charset = charset;

		glyphs = new PixelBuffer[charset.length()];
		if (shadowimg != null) {
			shadowGlyphs = new PixelBuffer[charset.length()];
		}
		pos = 0;

		x1 = -1;
		y1 = 0;
		recording = false;

		// a non-black pixel in the first column ends a row of glyphs;
		// within a row the glyphs are separated by black columns
		for (y = 0; y < img.height; y++) {
			// A row whose first pixel is not opaque black ends a band of glyphs that runs from y1
			// to the row above it; y1 = y + 1 leaves the marker row out. Example: y1 = 0 with a
			// marker at y = 10 gives 10-pixel-tall glyphs from rows 0..9.
			if (img.getPixel(0, y) != 0xff000000) {
				for (x = 1; x < img.width; x++) {
					if (!recording) {
						// A column with any non-black pixel in the band opens a glyph, and the
						// next all-black column closes it, so a glyph still open at the right edge
						// of the image is not stored.
						if (!isBlank(img, x, y1, 1, y - y1)) {
							x1 = x;
							recording = true;
						}
					} else {
						if (isBlank(img, x, y1, 1, y - y1)) {
							// Glyphs are stored in scan order, top band first and then left to
							// right, so the sheet must hold them in charset order.
							glyphs[pos] = new PixelBuffer(x - x1, y - y1);
							ImageOps.copyRegion(img, x1, y1, x - x1, (y - y1), glyphs[pos], 0, 0);
							if (shadowimg != null) {
								shadowGlyphs[pos] =
									new PixelBuffer(x - x1, y - y1);
								ImageOps.copyRegion(shadowimg, x1, y1, x - x1, (y - y1), shadowGlyphs[pos], 0, 0);
							}
							pos++;
							recording = false;

							if ((y - y1) > maxGlyphHeight) {
								maxGlyphHeight = (y - y1);
							}
						}
					}
				}
				y1 = y + 1;
				x1 = -1;
				recording = false;
			}
		}

		// The space advance defaults to the width of 'a', or 0 when 'a' is not in charset.
		this.spaceWidth = charWidth('a');
	}

	// true if the area holds only black pixels
	private boolean isBlank(PixelBuffer img, int x, int y, int w, int h) {
		for (int r = x; r < x + w; r++) {
			for (int s = y; s < y + h; s++) {
				if (img.getPixel(r, s) != 0xff000000) {
					return false;
				}
			}
		}
		return true;
	}

	public void drawChar(PixelBuffer buffer, int x, int y, char c,
		int alpha) {
		int i;

		if (shadowGlyphs == null) {
			drawCharColor(buffer, x, y, c, 0x00ff0000, alpha);
			return;
		}

		i = charset.indexOf("" + c);

		if (i < 0 || i >= charset.length()) {
			Log.log(12, "Unsupported character: " + c);
			return;
		}
		
		ImageOps.drawGlyph(shadowGlyphs[i], buffer, x, y, glyphs[i], alpha);
	}

	public void drawCharColor(PixelBuffer buffer, int x, int y, char c, int color,
		int alpha) {
		int i;

		i = charset.indexOf("" + c);

		if (i < 0 || i >= charset.length()) {
			Log.log(12, "Unsupported character: " + c);
			return;
		}

		ImageOps.drawColoredGlyph(color, buffer, x, y, glyphs[i], alpha);
	}

	public void drawString(PixelBuffer buffer, int x, int y, String str, int alpha) {
		int i;
		char c;
		int r;
		int s=0;

		r = x;

		for (i = 0; i < str.length(); i++) {
			c = str.charAt(i);

			// if the character is a space use the spaceWidth
			if (c == ' ') {
				// A space advances spaceWidth and also the shared charWidth(' ') + spacing below;
				// charWidth(' ') is 0 unless ' ' is in charset.
				r += spaceWidth;
			} else if (c == '^') {
				// i steps past the opening '^', and the loop stops on the closing '^' or at the
				// end of the string, so the outer i++ resumes after the sequence.
				i++;
				s = i;

				while (i < str.length() && str.charAt(i) != '^') {
					i++;
				}				

				// An empty body ('^^') draws '^' itself. Any other body is a code: subtracting the
				// '^' advance cancels the shared advance below, so "a^ff0000^b" places b directly
				// after a.
				if (str.substring(s,i).length() == 0) {
					drawChar(buffer, r, y, c, alpha);
				} else {
					r -= charWidth(c) + spacing;					
				}
			} else {
				drawChar(buffer, r, y, c, alpha);
			}

			r += charWidth(c) + spacing;
		}
	}

	public void drawStringStyled(PixelBuffer buffer, int x, int y, String str,
		int color, int alpha, boolean useColors) {
		int i;
		int s=0;
		char c;
		String colorCode;
		int r;

		r = x;

		for (i = 0; i < str.length(); i++) {
			c = str.charAt(i);

			// if the character is a space use the spaceWidth
			if (c == ' ') {
				r += spaceWidth;
			} else if (c == '^') {
				i++;
				s = i;

				while (i < str.length() && str.charAt(i) != '^') {
					i++;
				}

				colorCode = str.substring(s,i);
				if (colorCode.length() == 0) {
					drawCharColor(buffer, r, y, c, color, alpha);
				} else {
					if (useColors) {
						// The code becomes the color for the rest of the string, with '#' prefixed
						// when it is missing; when useColors is false the code is skipped and the
						// color stays.
						color = ColorParser.parseInt((colorCode.charAt(0) == '#') ? colorCode : "#" + colorCode);
					}
					r -= charWidth(c) + spacing;					
				}
			} else {
				drawCharColor(buffer, r, y, c, color, alpha);
			}

			r += charWidth(c) + spacing;
		}
		
		// Keeps the color in effect after any codes, so a caller can go on drawing in it.
		lastColor = color;
	}

	public void drawStringColor(PixelBuffer buffer, int x, int y, String str, int color, int alpha) {
		drawStringStyled(buffer, x,y,str, color, alpha, true);
	}

	public void drawStringSolid(PixelBuffer buffer, int x, int y, String str, int color) {
		drawStringColor(buffer, x,y,str,color,0xff);
	}

	public int getSpacing() {
		return spacing;
	}

	public int charWidth(char c) {
		int i = charset.indexOf("" + c);

		if (i < 0 || i >= charset.length()) {
			return 0;
		}

		return glyphs[i].width;
	}

	public int getLastColor() {
		return lastColor;
	}

	public int getGlyphHeight() {
		// Takes the first glyph's height; glyphs within one band share a height, but separate
		// bands may differ.
		return glyphs[0].height;
	}

	public int getSpaceWidth() {
		return spaceWidth;
	}
	
	public int stringWidth(String str) {
		int i;
		char c;
		int width;
		int s = 0;

		width = 0;

		for (i = 0; i < str.length(); i++) {
			c = str.charAt(i);

			// if the character is a space use the spaceWidth
			if (c == ' ') {
				width += spaceWidth;
			} else if (c == '^') {
				i++;
				s = i;

				while (i < str.length() && str.charAt(i) != '^') {
					i++;
				}				

				if (str.substring(s,i).length() == 0) {
				} else { // a color code takes no room
					width -= charWidth(c) + spacing;
				}				
			}

			// Each non-space char adds its width plus spacing, so the total includes one trailing
			// spacing. Example: two 6-pixel glyphs with spacing 1 measure 14.
			width += charWidth(c) + spacing;
		}

		return width;
	}

	public boolean hasShadow() {
		return shadowGlyphs != null;
	}

	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	
	public void setSize(int size) {
		this.size = size;
	}

	public void setSpaceWidth(int width) {
		this.spaceWidth = width;
	}
}

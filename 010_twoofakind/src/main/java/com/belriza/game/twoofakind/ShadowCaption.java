/*
 * Draws a text caption centred on a LayoutControl button, with a colour and offset chosen by the
 * control's state and an optional drop shadow. The look starts from defaults set in the
 * constructor and can be changed through the attributes handled by applyAttribute. Every setter
 * requests a repaint only when its value actually changes.
 */
package com.belriza.game.twoofakind;

public class ShadowCaption extends LayoutControl implements Renderable {

	private boolean drawShadow;
	/**
	 * shadowAlpha scales the control's alpha out of 256, and the shadow offsets shift the shadow
	 * away from the caption.
	 */
	private int shadowAlpha, shadowOffsetX, shadowOffsetY, shadowColor;
	/**
	 * These nudge the caption while the control is in state 2, which gives it a pressed look.
	 */
	private int pressedOffsetX, pressedOffsetY;
	/**
	 * The colours for states 0 to 3, in that order.
	 */
	private int normalColor, highlightColor, pressedColor, disabledColor;
	private int captionOffsetY;
	private BitmapFont font;
	private String caption;
	
	public ShadowCaption(GameApplet component, Container parent, BitmapFont font, String caption, String layout) {
		super(component, parent);
		
		this.normalColor = 0xffffff;
		this.highlightColor = 0xfffff00;
		this.pressedColor = 0xeeee00;
		this.disabledColor = 0x999999;
		this.shadowColor = 0x0;
		this.drawShadow = false;
		this.shadowAlpha = 128;
		this.shadowOffsetX = 2;
		this.shadowOffsetY = 2;
		this.pressedOffsetX = 1;
		this.pressedOffsetY = 1;
		this.captionOffsetY = 0;
		
		// The defaults are assigned before the layout is loaded, so nothing the layout applies is
		// overwritten by them; font and caption are set last.
		loadLayout(layout);
		
		setFont(font);
		setCaption(caption);
	}
	
	public void paint(Bitmap dst) {
		super.paint(dst);
		
		// Without a caption or a font, only the base control is painted.
		if ((null != caption) && (null != font)) {
			// Centres the text: a control at x 100, 120 wide, with 40-pixel text gives CX = 100 +
			// 60 - 20 = 140. CY works the same way with the glyph height, then adds
			// captionOffsetY.
			final int CX = getX() + getWidth() / 2 - font.stringWidth(caption) / 2;
			final int CY = getY() + getHeight() / 2 - font.getGlyphHeight() / 2 + captionOffsetY;

			// The shadow is drawn first so the caption covers it. Its alpha is shadowAlpha times
			// the control alpha over 256, so 128 and 255 give 127.
			if (drawShadow) {
				font.drawStringInColor(dst, CX + shadowOffsetX, CY + shadowOffsetY, caption, shadowColor, (shadowAlpha * getAlpha()) >> 8);
			}
			switch (state) {
			case 0:
				font.drawStringInColor(dst, CX, CY, caption, normalColor, getAlpha());
				break;
			case 1:
				font.drawStringInColor(dst, CX, CY, caption, highlightColor, getAlpha());
				break;
			case 2:
				font.drawStringInColor(dst, CX + pressedOffsetX, CY + pressedOffsetY, caption, pressedColor, getAlpha());
				break;
			case 3:
				font.drawStringInColor(dst, CX, CY, caption, disabledColor, getAlpha());
				break;
			}
		}		
	}
	
	public void applyAttribute(String name, String value) {
		// The superclass handles position and size first, so a ShadowCaption layout can mix those
		// with the caption attributes below.
		super.applyAttribute(name, value);		

		if (name.equalsIgnoreCase("normalcolor")) {
			try {
				// Color.getRGB packs alpha into the top byte, so a parsed colour carries 0xff
				// there, while a default such as 0xffffff has zero there.
				setNormalColor(Strings.parseColor(value).getRGB());
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		}
		
		if (name.equalsIgnoreCase("highlightcolor")) {
			try {
				setHighlightColor(Strings.parseColor(value).getRGB());
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		}
		
		if (name.equalsIgnoreCase("pressedcolor")) {
			try {
				setPressedColor(Strings.parseColor(value).getRGB());
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		}
		
		if (name.equalsIgnoreCase("disabledcolor")) {
			try {
				setDisabledColor(Strings.parseColor(value).getRGB());
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		}

		// The colour tests are separate ifs, and from shadowcolor on the names share one else-if
		// chain; since each name matches at most one test, both forms apply a single attribute.
		if (name.equalsIgnoreCase("shadowcolor")) {
			try {
				setShadowColor(Strings.parseColor(value).getRGB());
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("drawshadow")) {
			try {
				// A value that fails to parse is reported and leaves the current setting
				// unchanged.
				setDrawShadow(Strings.parseBoolean(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("shadowalpha")) {
			try {
				setShadowAlpha(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("shadowoffsetx")) {
			try {
				setShadowOffsetX(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("shadowoffsety")) {
			try {
				setShadowOffsetY(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("pressedoffsetx")) {
			try {
				setPressedOffsetX(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("pressedoffsety")) {
			try {
				setPressedOffsetY(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		} else
		if (name.equalsIgnoreCase("captionoffsety")) {
			try {
				setCaptionOffsetY(Strings.parseInt(value));
			} catch (Exception e) {
				Strings.reportError(name, value);
			}
		}
	}
	
	/**
	 * @param captionOffsetY the captionOffsetY to set
	 */
	public void setCaptionOffsetY(int captionOffsetY) {
		// Like every setter here, this invalidates only on an actual change, so applying the same
		// layout value again costs no repaint.
		if (this.captionOffsetY != captionOffsetY) {
			invalidate(true);
		}
		this.captionOffsetY = captionOffsetY;
	}
	/**
	 * @param disabledColor the disabledColor to set
	 */
	public void setDisabledColor(int disabledColor) {
		if (this.disabledColor != disabledColor) {
			invalidate(true);
		}
		this.disabledColor = disabledColor;
	}
	/**
	 * @param drawShadow the drawShadow to set
	 */
	public void setDrawShadow(boolean drawShadow) {
		if (this.drawShadow != drawShadow) {
			invalidate(true);
		}
		this.drawShadow = drawShadow;
	}
	/**
	 * @param font the font to set
	 */
	public void setFont(BitmapFont font) {
		if (this.font != font) {
			invalidate(true);
		}
		this.font = font;
	}
	/**
	 * @param highlightColor the highlightColor to set
	 */
	public void setHighlightColor(int highlightColor) {
		if (this.highlightColor != highlightColor) {
			invalidate(true);
		}
		this.highlightColor = highlightColor;
	}
	/**
	 * @param normalColor the normalColor to set
	 */
	public void setNormalColor(int normalColor) {
		if (this.normalColor != normalColor) {
			invalidate(true);
		}
		this.normalColor = normalColor;
	}
	/**
	 * @param pressedColor the pressedColor to set
	 */
	public void setPressedColor(int pressedColor) {
		if (this.pressedColor != pressedColor) {
			invalidate(true);
		}
		this.pressedColor = pressedColor;
	}
	/**
	 * @param pressedOffsetX the pressedOffsetX to set
	 */
	public void setPressedOffsetX(int pressedOffsetX) {
		if (this.pressedOffsetX != pressedOffsetX) {
			invalidate(true);
		}
		this.pressedOffsetX = pressedOffsetX;
	}
	/**
	 * @param pressedOffsetY the pressedOffsetY to set
	 */
	public void setPressedOffsetY(int pressedOffsetY) {
		if (this.pressedOffsetY != pressedOffsetY) {
			invalidate(true);
		}
		this.pressedOffsetY = pressedOffsetY;
	}
	/**
	 * @param shadowAlpha the shadowAlpha to set
	 */
	public void setShadowAlpha(int shadowAlpha) {
		if (this.shadowAlpha != shadowAlpha) {
			// paint uses this as a factor out of 256, so 256 draws the shadow at the control's
			// full alpha.
			invalidate(true);
		}
		this.shadowAlpha = shadowAlpha;
	}
	/**
	 * @param shadowColor the shadowColor to set
	 */
	public void setShadowColor(int shadowColor) {
		if (this.shadowColor != shadowColor) {
			invalidate(true);
		}
		this.shadowColor = shadowColor;
	}
	/**
	 * @param shadowOffsetX the shadowOffsetX to set
	 */
	public void setShadowOffsetX(int shadowOffsetX) {
		if (this.shadowOffsetX != shadowOffsetX) {
			invalidate(true);
		}
		this.shadowOffsetX = shadowOffsetX;
	}
	/**
	 * @param shadowOffsetY the shadowOffsetY to set
	 */
	public void setShadowOffsetY(int shadowOffsetY) {
		if (this.shadowOffsetY != shadowOffsetY) {
			invalidate(true);
		}
		this.shadowOffsetY = shadowOffsetY;
	}

	/**
	 * @param caption the caption to set
	 */
	public void setCaption(String caption) {
		// A null current caption always invalidates, even when the new caption is also null;
		// otherwise equals decides.
		if ((null == this.caption) || (!this.caption.equals(caption))) {
			invalidate(true);
		}
		this.caption = caption;
	}

}

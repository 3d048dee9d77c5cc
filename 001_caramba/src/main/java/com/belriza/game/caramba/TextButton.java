/*
 * Button that paints a centered caption over the base button drawing and picks the caption's color
 * and offset from the inherited state. Styling comes from fields that setAttribute can fill from
 * attribute strings, and each setter marks the button dirty only when its value actually changes.
 * An optional shadow is drawn under the caption first, offset, with its alpha scaled by the
 * button's opacity.
 */
package com.belriza.game.caramba;

/**
 * Draws a text caption on a button whose color depends on the button state.
 */
public class TextButton extends ButtonBase implements Updatable {
    private String caption;
    private BitmapFont font;
    /**
     * Caption colors for each state, packed as 0xRRGGBB; highlight has red and green at 0xff plus
     * 0x0f in the top byte, and pressed has red and green at 0xee.
     */
    private int normalColor = 0xffffff;
    private int highlightColor = (0x0f << 24) | (0xff << 16) | (0xff << 8);
    private int pressedColor = (0xee << 16) | (0xee << 8);
    private int disabledColor = (0x99 << 16) | (0x99 << 8) | 0x99;
    private int shadowColor = 0x000000;
    private boolean drawShadow = false;
    /**
     * Shadow alpha on a 0 to 255 scale, multiplied by opacity and shifted right by 8 in draw.
     */
    private int shadowAlpha = 128;
    private int shadowOffsetX = 2;
    private int shadowOffsetY = 2;
    /**
     * Extra shift applied to the caption only in state 2.
     */
    private int pressedOffsetX = 1;
    private int pressedOffsetY = 1;
    /**
     * Vertical nudge added to the centered caption in every state.
     */
    private int captionOffsetY = 0;

    /**
     * Creates a new TextButton object.
     */
    public TextButton(GameApplet context, GameContext ctx, BitmapFont font,
        String caption, String event) {
        // The setters compare against the field defaults here: the font starts null and so does
        // the caption, so construction always marks the button dirty.
        super(context, ctx);
        setEventName(event);
        setFont(font);
        setCaption(caption);
    }

    /**
     * Draws the text.
     */
    public void draw(PixelBuffer canvas) {
        // The base button is painted first so that the caption sits on top of it.
        super.draw(canvas);

        if ((caption == null) || (font == null))
            return;

        int textWidth = font.measureWidth(caption);
        int textHeight = font.getLineHeight();
        // Example: drawX 50, width 100 and text width 40 put the caption at x 80.
        int x = getDrawX() + (getWidth() / 2) - (textWidth / 2);
        int y = getDrawY() + (getHeight() / 2) - (textHeight / 2) +
            captionOffsetY;

        // Example: shadowAlpha 128 at opacity 255 gives 127, and at opacity 128 gives 64.
        if (drawShadow)
            font.drawTextStyled(canvas, x + shadowOffsetX, y +
                shadowOffsetY, caption, shadowColor,
                (shadowAlpha * getOpacity()) >> 8);

        // States 0 to 3 choose normal, highlight, pressed and disabled styling; any other state
        // draws no caption, though the shadow may already be on the canvas.
        switch (super.state) {
        case 0:
            font.drawTextStyled(canvas, x, y, caption, this.normalColor, getOpacity());

            break;

        case 1:
            font.drawTextStyled(canvas, x, y, caption, this.highlightColor, getOpacity());

            break;

        case 2:
            font.drawTextStyled(canvas, x + pressedOffsetX, y +
                pressedOffsetY, caption, this.pressedColor, getOpacity());

            break;

        case 3:
            font.drawTextStyled(canvas, x, y, caption, disabledColor, getOpacity());

            break;
        }
    }

    public void setAttribute(String key, String value) {
        // The base class handles its own keys first, and every key then also reaches the checks
        // below.
        super.setAttribute(key, value);

        // The first four checks are separate ifs, and from shadowcolor on they form one else-if
        // chain. A value that fails to parse is reported through Parser.invalidValue and the
        // property keeps its old value.
        if (key.equalsIgnoreCase("normalcolor"))
            try {
                setNormalColor(Parser.parseColor(value).getRGB());
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }

        if (key.equalsIgnoreCase("highlightcolor"))
            try {
                setHighlightColor(Parser.parseColor(value).getRGB());
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }

        if (key.equalsIgnoreCase("pressedcolor"))
            try {
                setPressedColor(Parser.parseColor(value).getRGB());
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }

        if (key.equalsIgnoreCase("disabledcolor"))
            try {
                setDisabledColor(Parser.parseColor(value).getRGB());
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }

        if (key.equalsIgnoreCase("shadowcolor"))
            try {
                setShadowColor(Parser.parseColor(value).getRGB());
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        else if (key.equalsIgnoreCase("drawshadow"))
            try {
                setDrawShadow(Parser.parseBoolean(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        else if (key.equalsIgnoreCase("shadowalpha"))
            try {
                setShadowAlpha(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        else if (key.equalsIgnoreCase("shadowoffsetx"))
            try {
                setShadowOffsetX(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        else if (key.equalsIgnoreCase("shadowoffsety"))
            try {
                setShadowOffsetY(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        else if (key.equalsIgnoreCase("pressedoffsetx"))
            try {
                setPressedOffsetX(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        else if (key.equalsIgnoreCase("pressedoffsety"))
            try {
                setPressedOffsetY(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
        else if (key.equalsIgnoreCase("captionoffsety"))
            try {
                setCaptionOffsetY(Parser.parseInt(value));
            } catch (Exception e) {
                Parser.invalidValue(key, value);
            }
    }

    /**
     * Like every setter here, this flags a redraw only when the new value differs, so assigning
     * the same value leaves the dirty flag as it was.
     */
    public void setCaptionOffsetY(int captionOffsetY) {
        if (this.captionOffsetY != captionOffsetY)
            setDirty(true);

        this.captionOffsetY = captionOffsetY;
    }

    public void setDisabledColor(int disabledColor) {
        if (this.disabledColor != disabledColor)
            setDirty(true);

        this.disabledColor = disabledColor;
    }

    public void setDrawShadow(boolean drawShadow) {
        if (this.drawShadow != drawShadow)
            setDirty(true);

        this.drawShadow = drawShadow;
    }

    public void setFont(BitmapFont font) {
        // Fonts are compared by reference, not by content.
        if (this.font != font)
            setDirty(true);

        this.font = font;
    }

    public void setHighlightColor(int highlightColor) {
        if (this.highlightColor != highlightColor)
            setDirty(true);

        this.highlightColor = highlightColor;
    }

    public void setNormalColor(int normalColor) {
        if (this.normalColor != normalColor)
            setDirty(true);

        this.normalColor = normalColor;
    }

    public void setPressedColor(int pressedColor) {
        if (this.pressedColor != pressedColor)
            setDirty(true);

        this.pressedColor = pressedColor;
    }

    public void setPressedOffsetX(int pressedOffsetX) {
        if (this.pressedOffsetX != pressedOffsetX)
            setDirty(true);

        this.pressedOffsetX = pressedOffsetX;
    }

    public void setPressedOffsetY(int pressedOffsetY) {
        if (this.pressedOffsetY != pressedOffsetY)
            setDirty(true);

        this.pressedOffsetY = pressedOffsetY;
    }

    public void setShadowAlpha(int shadowAlpha) {
        if (this.shadowAlpha != shadowAlpha)
            setDirty(true);

        this.shadowAlpha = shadowAlpha;
    }

    public void setShadowColor(int shadowColor) {
        if (this.shadowColor != shadowColor)
            setDirty(true);

        this.shadowColor = shadowColor;
    }

    public void setShadowOffsetX(int shadowOffsetX) {
        if (this.shadowOffsetX != shadowOffsetX)
            setDirty(true);

        this.shadowOffsetX = shadowOffsetX;
    }

    public void setShadowOffsetY(int shadowOffsetY) {
        if (this.shadowOffsetY != shadowOffsetY)
            setDirty(true);

        this.shadowOffsetY = shadowOffsetY;
    }

    public void setCaption(String caption) {
        // Captions are compared by content. A null current caption always marks dirty, and a null
        // new caption replacing a non-null one also marks dirty because equals(null) is false.
        if ((this.caption == null) || !this.caption.equals(caption))
            setDirty(true);

        this.caption = caption;
    }
}

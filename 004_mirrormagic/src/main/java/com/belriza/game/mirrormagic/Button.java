/*
 * Draws a bar-shaped button with a centred text caption whose colour and offset follow the
 * inherited state: normal, highlighted, pressed or disabled. Style keys reach setAttribute, which
 * lets the superclass handle them first and then sets caption colours, the shadow and offsets
 * here. All setters except setCaptionOffsetY mark the button dirty only when the value actually
 * changes.
 */
package com.belriza.game.mirrormagic;

public class Button extends SizedBar implements Drawable {
    private BitmapFont font;
    private String caption;
    /**
     * Colours are integers passed to drawStringColor together with the button alpha.
     */
    private int normalColor = 0xffffff;
    private int highlightColor2;
    private int pressedColor;
    private int disabledColor;
    private int shadowColor;
    private boolean drawShadow;
    /**
     * Shadow opacity is scaled by the button alpha when the shadow is drawn.
     */
    private int shadowAlpha;
    private int shadowOffsetX;
    private int shadowOffsetY;
    /**
     * The pressed offsets shift the caption only in state 2, while captionOffsetY shifts it
     * vertically in every state.
     */
    private int pressedOffsetX;
    private int pressedOffsetY;
    private int captionOffsetY;

    public Button(MirrorMagicApplet2 game, DisplaySettings settings, BitmapFont font, String caption, String style) {
        super(game, settings);
        // Defaults are assigned before parseAttributes(style) runs, so any value it assigns is
        // kept rather than overwritten; font and caption are set last.
        this.highlightColor2 = 0x0fffff00;
        this.pressedColor = 0xeeee00;
        this.disabledColor = 0x999999;
        this.shadowColor = 0x000000;
        this.drawShadow = false;
        this.shadowAlpha = 128;
        this.shadowOffsetX = 2;
        this.shadowOffsetY = 2;
        this.pressedOffsetX = 1;
        this.pressedOffsetY = 1;
        this.captionOffsetY = 0;
        parseAttributes(style);
        setFont(font);
        setCaption(caption);
    }

    public void draw(PixelBuffer buffer) {
        // The bar is drawn first so that the caption lands on top of it.
        super.draw(buffer);

        if (caption != null && font != null) {
            // The caption is centred on the button, e.g. screen x 10, width 100 and caption width
            // 40 give textX 40.
            int textX = getScreenX() + getWidth() / 2 - font.stringWidth(caption) / 2;
            int textY = getScreenY() + getHeight() / 2 - font.getGlyphHeight() / 2 + captionOffsetY;

            // The shadow is drawn under the caption. Its alpha is shadowAlpha times the button
            // alpha over 256, e.g. 128 and 255 give 127.
            if (drawShadow) {
                font.drawStringColor(buffer, textX + shadowOffsetX, textY + shadowOffsetY,
                        caption, shadowColor, (shadowAlpha * getAlpha()) >> 8);
            }

            // State 0 is normal, 1 highlighted, 2 pressed with the offset applied and 3 disabled;
            // any other state draws only the shadow.
            switch (super.state) {
                case 0:
                    font.drawStringColor(buffer, textX, textY, caption, normalColor, getAlpha());

                    break;

                case 1:
                    font.drawStringColor(buffer, textX, textY, caption, highlightColor2, getAlpha());

                    break;

                case 2:
                    font.drawStringColor(buffer, textX + pressedOffsetX, textY + pressedOffsetY,
                            caption, pressedColor, getAlpha());

                    break;

                case 3:
                    font.drawStringColor(buffer, textX, textY, caption, disabledColor, getAlpha());

                    break;

                default:
                    break;
            }
        }
    }

    public void setAttribute(String key, String value) {
        // The superclass sees every key first, so a key may take effect both there and here.
        super.setAttribute(key, value);

        // The colour keys are tested with separate ifs, while the keys from shadowcolor on form
        // one else-if chain. Unknown keys are not reported here.
        if (key.equalsIgnoreCase("normalcolor")) {
            try {
                setNormalColor(ColorParser.parseColor(value).getRGB());
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        }

        if (key.equalsIgnoreCase("highlightcolor")) {
            try {
                setHighlightColor(ColorParser.parseColor(value).getRGB());
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        }

        if (key.equalsIgnoreCase("pressedcolor")) {
            try {
                setPressedColor(ColorParser.parseColor(value).getRGB());
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        }

        if (key.equalsIgnoreCase("disabledcolor")) {
            try {
                setDisabledColor(ColorParser.parseColor(value).getRGB());
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        }

        if (key.equalsIgnoreCase("shadowcolor")) {
            try {
                setShadowColor(ColorParser.parseColor(value).getRGB());
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("drawshadow")) {
            try {
                setDrawShadow(ColorParser.parseBoolean(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("shadowalpha")) {
            try {
                setShadowAlpha(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("shadowoffsetx")) {
            try {
                setShadowOffsetX(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("shadowoffsety")) {
            try {
                setShadowOffsetY(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("pressedoffsetx")) {
            try {
                setPressedOffsetX(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("pressedoffsety")) {
            try {
                setPressedOffsetY(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        } else if (key.equalsIgnoreCase("captionoffsety")) {
            try {
                setCaptionOffsetY(ColorParser.parseInt(value));
            } catch (Exception exception) {
                ColorParser.reportBadValue(key, value);
            }
        }
    }

    public void setCaptionOffsetY(int offset) {
        captionOffsetY = offset;
    }

    public void setDisabledColor(int color) {
        // Dirty is set only when the value differs, and the setters below follow the same pattern.
        if (disabledColor != color) {
            setDirty(true);
        }

        disabledColor = color;
    }

    public void setDrawShadow(boolean state) {
        if (drawShadow != state) {
            setDirty(true);
        }

        drawShadow = state;
    }

    public void setFont(BitmapFont font) {
        if (this.font != font) {
            setDirty(true);
        }

        this.font = font;
    }

    public void setHighlightColor(int color) {
        if (highlightColor2 != color) {
            setDirty(true);
        }

        highlightColor2 = color;
    }

    public void setNormalColor(int color) {
        if (normalColor != color) {
            setDirty(true);
        }

        normalColor = color;
    }

    public void setPressedColor(int color) {
        if (pressedColor != color) {
            setDirty(true);
        }

        pressedColor = color;
    }

    public void setPressedOffsetX(int offset) {
        if (pressedOffsetX != offset) {
            setDirty(true);
        }

        pressedOffsetX = offset;
    }

    public void setPressedOffsetY(int offset) {
        if (pressedOffsetY != offset) {
            setDirty(true);
        }

        pressedOffsetY = offset;
    }

    public void setShadowAlpha(int alpha) {
        if (shadowAlpha != alpha) {
            setDirty(true);
        }

        shadowAlpha = alpha;
    }

    public void setShadowColor(int color) {
        if (shadowColor != color) {
            setDirty(true);
        }

        shadowColor = color;
    }

    public void setShadowOffsetX(int offset) {
        if (shadowOffsetX != offset) {
            setDirty(true);
        }

        shadowOffsetX = offset;
    }

    public void setShadowOffsetY(int offset) {
        if (shadowOffsetY != offset) {
            setDirty(true);
        }

        shadowOffsetY = offset;
    }

    public void setCaption(String caption) {
        // A null current caption always marks the button dirty, and so does a null argument,
        // because equals(null) is false.
        if (this.caption == null || !this.caption.equals(caption)) {
            setDirty(true);
        }

        this.caption = caption;
    }
}

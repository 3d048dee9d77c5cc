/*
 * Holds the settings the title panel reads when it paints: the fade overlay plus a font name,
 * colour and size for each text. Only the fade is set by the constructor; the rest start as null,
 * zero or false.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;

/**
 * What the title and game-over panel shows and how.
 */
public class PanelOptions {
    public ScreenConfig fade;
    public String titleFont;
    public String gameOverFont;
    public Color gameOverFontColor;
    public int gameOverFontSize;
    public String scoreLabelFont;
    public Color scoreLabelFontColor;
    public int scoreLabelFontSize;
    public String buttonLabelFont;
    public Color buttonLabelFontColor;
    public Color buttonLabelHoverFontColor;
    public int buttonLabelFontSize;
    public boolean musicOn;
    public String statusText;

    public PanelOptions(ScreenConfig fade) {
        this.fade = fade;
    }
}

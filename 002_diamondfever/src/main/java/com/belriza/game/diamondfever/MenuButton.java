package com.belriza.game.diamondfever;

import java.awt.Font;
import java.awt.Image;

/**
 * A HUD counter: a number drawn over the part of the background image under its bounds. The
 * property string places and styles it as for TextBox.
 */
public class MenuButton extends TextBox {
    private int value = Integer.MIN_VALUE;

    public MenuButton(Image background, String properties, Font font) {
        super("", properties);
        image = background;
        useImage = true;
        setFont(font);
    }

    public void setValue(int newValue) {
        if (value != newValue) {
            value = newValue;
            setText(String.valueOf(newValue));
        }
    }

    public int getValue() {
        return value;
    }
}

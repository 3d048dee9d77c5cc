/*
 * A rectangle sprite that draws the bottom part of fillImage, as tall as the share currentValue is
 * of maxValue; a current value above the maximum raises the maximum.
 */
package com.belriza.game.snapshot;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class ImageFillBar extends RectSprite {
    private Image fillImage;
    private int maxValue;
    private int currentValue;

    public ImageFillBar(Rectangle rect, Image clearImage, Image fillImage) {
        super(rect, clearImage);
        this.fillImage = fillImage;
    }

    public void setMaxValue(int v) {
        maxValue = v;
        markDirty();
        if (currentValue > maxValue) {
            currentValue = maxValue;
        }
    }

    public void setCurrentValue(int v) {
        if (v > maxValue) {
            maxValue = v;
            markDirty();
        }
        if (currentValue != v) {
            currentValue = v;
            markDirty();
        }
    }

    public void drawState(Graphics g) {
        // Height 100, current 30 and maximum 120 give 25, so the image's rows 75 to 100 are drawn
        // at the bar's bottom; a negative value is clamped to draw nothing.
        int i = (int) ((double) currentValue / maxValue * height);
        if (i < 0) {
            i = 0;
        }
        int j = y + height - i;
        int top = height - i;
        g.drawImage(fillImage, x, j, x + width, y + height, 0, top, width, height, null);
    }
}

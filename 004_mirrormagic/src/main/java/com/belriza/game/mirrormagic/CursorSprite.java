package com.belriza.game.mirrormagic;

/**
 * A masked sprite. Made without bounds, it is placed by its centre.
 */
public class CursorSprite extends ButtonSprite {
    private int color = 0xffffff;

    public CursorSprite(DisplaySettings settings) {
        super(settings);
        centered = true;
        setDrawMode(4);
    }

    public CursorSprite(DisplaySettings settings, int x, int y, int w, int h) {
        super(settings, x, y, w, h);
        setDrawMode(4);
    }

    public void setBuffer(PixelBuffer buffer) {
        setImage(buffer);
    }

    public void setColor(int color) {
        this.color = color;
    }
}

/*
 * Switches a tile between its back image, a snapshot image and a blend of two masks produced by
 * BlendedSnapshotImage. startFade sets alpha to 255, each updateFade lowers it by
 * Config.blendFadeStep and passes it to the blend, and when it reaches 0 the view shows the
 * snapshot. setSnapshot supplies the image and masks that the showing and fading states draw.
 */
package com.belriza.game.snapshot;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Three states. Idle draws the tile back (the covered tile), showing draws the snapshot, and
 * fading draws the blend of the two masks.
 */
public class TransitionView extends RectSprite {
    private Image snapshot;
    private int fadeAlpha;
    private int state;
    public static final int STATE_IDLE = 0;
    public static final int STATE_SHOWING = 1;
    public static final int STATE_FADING = 2;
    private BlendedSnapshotImage blend;

    public TransitionView(Rectangle rect) {
        super(rect);
        state = STATE_IDLE;
        markDirty();
        blend = new BlendedSnapshotImage(rect.width, rect.height);
    }

    public void releaseBuffer() {
        blend.releaseBuffer();
    }

    public void setSnapshot(Image image, PixelBuffer from, PixelBuffer to) {
        snapshot = image;
        blend.setMasks(from, to);
    }

    public void reset() {
        state = STATE_IDLE;
        // Clearing the snapshot leaves the masks in the blend as they were.
        snapshot = null;
        markDirty();
    }

    public void updateFade() {
        if (state == STATE_FADING) {
            fadeAlpha -= Config.blendFadeStep;
            if (fadeAlpha <= 0) {
                state = STATE_SHOWING;
            } else {
                blend.setProgress(fadeAlpha);
            }
        }
    }

    public void drawState(Graphics g) {
        switch (state) {
            case STATE_IDLE:
                g.drawImage(Config.tileBackImage, this.x, this.y, null);
                break;
            case STATE_SHOWING:
                g.drawImage(snapshot, this.x, this.y, null);
                break;
            case STATE_FADING:
                blend.drawTo(g, this.x, this.y);
                // Marked dirty again on every fading draw so the sprite keeps being repainted
                // while alpha changes.
                markDirty();
                break;
        }
    }

    public void toggleState() {
        if (state == STATE_IDLE) {
            state = STATE_SHOWING;
        } else if ((state == STATE_SHOWING) || (state == STATE_FADING)) {
            state = STATE_IDLE;
        }
        markDirty();
    }

    public void startFade() {
        fadeAlpha = 255;
        // The blend is not recomputed here, so until the first updateFade it shows whatever
        // progress it last had.
        state = STATE_FADING;
        markDirty();
    }

    public int getState() {
        return state;
    }
}

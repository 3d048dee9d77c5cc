package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A window-sized colour cover. Once attached it fades in the scene: the cover clears, the finish
 * action is delivered and the node removes itself. After start() it fades out instead: the cover
 * grows opaque, the finish action is delivered and the cover stays.
 */
public class FadeEffect extends GameNode {
    public Color color;
    public int width;
    public int height;
    /** Alpha change per frame */
    public int step;
    /** Current cover alpha, 255 opaque */
    public int alpha;
    public boolean fadingOut;
    public boolean done;
    public ActionCommand finishAction;

    /**
     * @param frames how many frames one fade takes
     */
    public FadeEffect(Color color, int width, int height, int frames) {
        this.color = color;
        this.width = width;
        this.height = height;
        this.step = Math.max(1, 255 / Math.max(1, frames));
        resetFade();
    }

    public void setFinishAction(ActionCommand action) {
        this.finishAction = action;
    }

    public void setNext(ActionCommand action) {
        setFinishAction(action);
    }

    /**
     * Back to an opaque cover that fades in once attached.
     */
    public void resetFade() {
        alpha = 255;
        fadingOut = false;
        done = false;
    }

    public void reset() {
        super.reset();
        resetFade();
    }

    /**
     * Fades out from the current cover, from clear if the cover is still opaque.
     */
    public void startFade() {
        if (alpha >= 255) {
            alpha = 0;
        }
        fadingOut = true;
        done = false;
    }

    public void start() {
        startFade();
    }

    public void onEnter() {
        if (done) {
            return;
        }
        markNeedsPaint();
        if (fadingOut) {
            alpha = Math.min(255, alpha + step);
        } else {
            alpha = Math.max(0, alpha - step);
        }
        if ((fadingOut && alpha >= 255) || (!fadingOut && alpha <= 0)) {
            done = true;
            if (!fadingOut) {
                setPendingRemoval(true);
            }
            if (finishAction != null && finishAction.channel != null) {
                finishAction.channel.onMessage(finishAction.message);
            }
        }
    }

    public void draw(Graphics g) {
        if (alpha <= 0) {
            return;
        }
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), alpha));
        g.fillRect(0, 0, width, height);
    }
}

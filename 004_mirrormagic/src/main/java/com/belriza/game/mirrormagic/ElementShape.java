/*
 * Draws a rectangle of one colour over the screen whose alpha moves linearly between 255 and 0 in
 * a fixed number of steps. startIn or startOut picks the direction and rewinds to step 0, advance
 * moves one step, and getOpacity interpolates for draw; playIn and playOut combine starting and
 * stepping for callers that call them once per frame.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Graphics;

/**
 * A full-screen colour that fades in or out over a number of steps. Opacity 255 covers the
 * screen; 0 shows it.
 */
public class ElementShape {
    public Color color;
    public int width;
    public int height;
    public int steps;
    public int phase;
    private int step;
    private int from = 255, to = 0;
    private boolean started;

    public ElementShape(Color color, int width, int height, int steps) {
        this.color = color;
        this.width = width;
        this.height = height;
        this.steps = Math.max(1, steps);
        // Starting at the last step with from 255 and to 0 gives opacity 0, so a new shape draws
        // nothing and counts as done until a fade starts.
        step = this.steps;
    }

    public int getSteps() {
        return steps;
    }

    public void setPhase(int phase) {
        this.phase = phase;
        started = false;
    }

    /** Starts uncovering the screen. */
    public void startIn() {
        from = 255;
        to = 0;
        step = 0;
        started = true;
    }

    /** Starts covering the screen. */
    public void startOut() {
        from = 0;
        to = 255;
        step = 0;
        started = true;
    }

    public void advance() {
        if (step < steps) {
            step++;
        }
    }

    public boolean isDone() {
        return step >= steps;
    }

    public int getOpacity() {
        // Integer interpolation: with steps 4, a fade in at step 1 gives 255 + (-255 * 1) / 4 =
        // 192.
        return from + (to - from) * step / steps;
    }

    public void playIn() {
        if (!started || to != 0) {
            startIn();
        }
        advance();
    }

    public boolean isInFinished() {
        return started && to == 0 && isDone();
    }

    public void playOut() {
        if (to != 255) {
            startOut();
        }
        advance();
    }

    public boolean isOutFinished() {
        return to == 255 && isDone();
    }

    public void draw(Graphics g) {
        int a = getOpacity();
        if (a <= 0) {
            return;
        }
        g.setColor(new Color(color.getRed(), color.getGreen(), color.getBlue(), Math.min(255, a)));
        g.fillRect(0, 0, width, height);
    }
}

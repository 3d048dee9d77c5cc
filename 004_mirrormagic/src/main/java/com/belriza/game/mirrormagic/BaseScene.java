package com.belriza.game.mirrormagic;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * A scene with a game: the game is set up once the scene has its manager, and a fade overlay can
 * be drawn over it. countDown counts the ticks left of the overlay's fade.
 */
public abstract class BaseScene extends Scene implements FocusListener {
    private ScreenConfig overlay;
    private int ticksLeft;

    public BaseScene(String name) {
        super(name);
    }

    public void initialize() {
        overlay = null;
        ticksLeft = 0;
    }

    public void attach() {
        super.attach();
        initGame();
    }

    public void attach(ScreenConfig overlay) {
        this.overlay = overlay;
        ticksLeft = overlay.getSteps();
    }

    public int countDown(int ticks) {
        ticksLeft -= ticks;
        return ticksLeft;
    }

    public void init() {
        enter();
    }

    public void onPause() {
        onPaused();
    }

    public void onResume() {
        onIdle();
    }

    public void paint(Graphics g) {
        drawScene(g);
        if (overlay != null) {
            overlay.draw(g);
        }
    }

    public void markDirty() {
        super.markDirty();
        if (owner != null) {
            reset();
        }
    }

    public void focusGained(FocusEvent e) {
    }

    public void focusLost(FocusEvent e) {
    }

    public abstract void enter();

    public abstract void exit();

    public abstract void onPaused();

    public abstract void onIdle();

    public abstract void drawScene(Graphics g);

    public abstract void reset();

    public abstract void initGame();
}

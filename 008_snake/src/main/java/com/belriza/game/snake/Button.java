package com.belriza.game.snake;

import java.awt.Color;

/**
 * A wipe that tells a listener when it is done. Added to a screen it reveals, fires its listener
 * when clear and leaves the screen; after start it covers instead, fires when full and stays.
 */
public class Button extends Overlay
{
    public ActionHandler listener;
    public boolean covering;
    public boolean fired;

    public Button(Color color, int width, int height, int cellSize) {
        super(color, width, height, cellSize);
    }

    /** The layer the wipe is painted on. */
    public void setDelay(int value) {
        setDuration(value);
    }

    public void setListener(ActionHandler handler) {
        listener = handler;
        fired = false;
    }

    /** Makes a revealed wipe ready to run again, clear and not yet fired. */
    public void reset() {
        progress = 0;
        covering = false;
        fired = false;
    }

    /** Turns the wipe to covering. */
    public void start() {
        covering = true;
        fired = false;
    }

    public boolean update() {
        if (covering) {
            super.reset();
            if (isExpired())
                fire();
            return true;
        }
        super.update();
        if (isFinished()) {
            fire();
            return false;
        }
        return true;
    }

    private void fire() {
        if (!fired && listener != null) {
            fired = true;
            listener.fire();
        }
    }
}

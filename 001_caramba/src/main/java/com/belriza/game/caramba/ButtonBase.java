package com.belriza.game.caramba;

/**
 * Base class for buttons.
 */
public class ButtonBase extends Control {
    
    /**
     * Creates a new ButtonBase object.
     */
    public ButtonBase(GameApplet applet, GameContext ctx) {
        super(applet, ctx);
    }

    /**
     * Sets the value and refreshes the look for the current state.
     */
    public void setSpacing(int v) {
        super.setSpacing(v);
        // Runs after the value is stored, so the reapplied state sees the new spacing.
        applyState(super.state);
    }
}

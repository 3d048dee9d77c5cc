package com.belriza.game.pharaohssolitaire;

/**
 * Receives a ButtonWidget's hover, leave and activation.
 */
public interface ButtonListener {
    public void onHover(ButtonWidget button);

    public void onLeave(ButtonWidget button);

    public void onActivate(ButtonWidget button);
}

package com.belriza.game.mirrormagic;

/**
 * Receives the name=value pairs of a style string.
 */
public interface Drawable {
    public void setAttribute(String name, String value);
}

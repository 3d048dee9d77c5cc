package com.belriza.game.pharaohssolitaire;

import java.util.Vector;

/**
 * Holds the sprites created on it.
 */
public class SpriteGrid {
    public Vector sprites = new Vector();

    public void add(Sprite sprite) {
        sprites.addElement(sprite);
    }
}

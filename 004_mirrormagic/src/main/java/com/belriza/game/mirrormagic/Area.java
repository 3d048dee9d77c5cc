package com.belriza.game.mirrormagic;

import java.awt.Rectangle;

/**
 * A difference area of a level. hasInterior marks an area shaped by white pixels inside its ring.
 */
public class Area extends Rectangle {
    public boolean hasInterior;

    public Area(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}

package com.belriza.game.diamondfever;

/**
 * Something that can be placed at a position; a MovingObject moves its owner through it.
 */
public interface Board {
    public void setX(int x);

    public void setY(int y);
}

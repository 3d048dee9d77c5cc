/*
 * Base for animations that move a sprite. It keeps the start point as integers and the current
 * position as floats, with per-axis switches that subclasses test before moving the owner.
 */
package com.belriza.game.mahjongg2;

import java.awt.Point;

public class MovablePoint extends Animation {
    public boolean canMoveX;
    public boolean canMoveY;
    public boolean finished;
    public Point position;
    public float x;
    public float y;

    public MovablePoint(Sprite sprite, int startX, int startY) {
        super(sprite);
        position = new Point();
        canMoveX = true;
        canMoveY = true;
        finished = false;
        setPosition(startX, startY);
    }

    public boolean canMoveXFlag() {
        return canMoveX;
    }

    public boolean canMoveYFlag() {
        return canMoveY;
    }

    /**
     * Sets the start and current positions together, so interpolation restarts from this point.
     */
    public void setPosition(int newX, int newY) {
        position.x = newX;
        position.y = newY;
        x = newX;
        y = newY;
    }
}

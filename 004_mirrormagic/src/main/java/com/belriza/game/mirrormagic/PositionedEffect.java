/*
 * Holds an effect's starting point in position and its interpolated location in currentX and
 * currentY. movingX and movingY let subclasses move the sprite along only one axis. setPosition
 * also resets the current location to the new start.
 */
package com.belriza.game.mirrormagic;

import java.awt.Point;

public class PositionedEffect extends Effect {
    public Point position = new Point();
    public float currentX;
    public float currentY;
    public boolean movingX = true;
    public boolean movingY = true;
    public boolean finished = false;

    public PositionedEffect(Actor sprite, int x, int y) {
        super(sprite);
        this.setPosition(x, y);
    }

    public boolean isMovingX() {
        return this.movingX;
    }

    public boolean isMovingY() {
        return this.movingY;
    }

    public void setPosition(int x, int y) {
        this.position.x = x;
        this.position.y = y;
        this.currentX = x;
        this.currentY = y;
    }
}

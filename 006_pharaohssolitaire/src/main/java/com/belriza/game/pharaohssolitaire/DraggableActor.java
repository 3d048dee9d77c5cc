/*
 * Wraps a sprite as an effect that carries a drag position, kept both as an integer Point and as
 * float coordinates. alive and finished both start true, so isFinished reports done until finished
 * is cleared.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Point;

/**
 * Turns a sprite wrapper into a draggable drawable object.
 */
public class DraggableActor extends EffectBase {
    public boolean alive = true;
    public boolean finished = true;
    public boolean dragging = false;
    public Point position = new Point();
    public float floatX;
    public float floatY;

    public DraggableActor(Sprite target, int x, int y) {
        super(target);
        setPosition(x, y);
    }

    public boolean isAlive() {
        return this.alive;
    }

    public void setPosition(int x, int y) {
        this.position.x = x;
        this.position.y = y;
        this.floatX = x;
        this.floatY = y;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }
}

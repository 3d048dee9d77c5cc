/*
 * Moves an owner in a straight line from a start point to a target point, a fixed distance per
 * onEnter call. computeVelocity splits the speed into x and y steps, and onEnter writes the
 * current float position to the owner, then advances it. On the call after the mover lands,
 * arrival removes the mover and, depending on its flags, also removes or disables the parent.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Applies a linear motion to a drawable object over time.
 */
public class LinearMover extends OwnedMover {
    public static boolean debugMode = false;

    public float currentX;
    public float currentY;
    public float velocityX;
    public float velocityY;
    public float speed = 1.0f;
    public Point from = new Point();
    public Point to = new Point();
    public boolean arrived = false;
    public boolean started = false;
    public boolean paused2 = false;

    public LinearMover(Positionable target, int fx, int fy, int tx, int ty, float speed) {
        super(target);
        setFrom(fx, fy);
        setTo(tx, ty);
        setSpeed(speed);
    }

    public LinearMover(Positionable target) {
        super(target);
    }

    public LinearMover() {
    }

    public void onEnter() {
        // The owner gets the position from before this step, so the target point reaches the owner
        // on the same call that handles arrival.
        this.owner.setX((int) this.currentX);
        this.owner.setY((int) this.currentY);

        if (this.arrived) {
            setPendingRemoval(true);
            if (this.paused && getParent() != null) {
                getParent().setPendingRemoval(true);
            }
            if (this.active && getParent() != null) {
                getParent().setEnabled(false);
            }
        }

        this.currentX += this.velocityX;
        // An overshoot is clamped to the target on each axis, and a zero step snaps that axis
        // straight to the target.
        if (this.velocityX > 0) {
            if (this.currentX >= this.to.x) {
                this.currentX = this.to.x;
            }
        } else if (this.velocityX < 0) {
            if (this.currentX <= this.to.x) {
                this.currentX = this.to.x;
            }
        } else {
            this.currentX = this.to.x;
        }

        this.currentY += this.velocityY;
        if (this.velocityY > 0) {
            if (this.currentY >= this.to.y) {
                this.currentY = this.to.y;
            }
        } else if (this.velocityY < 0) {
            if (this.currentY <= this.to.y) {
                this.currentY = this.to.y;
            }
        } else {
            this.currentY = this.to.y;
        }

        this.arrived = (this.currentX == this.to.x && this.currentY == this.to.y);
    }

    public void draw(Graphics g) {
        if (debugMode) {
            g.setColor(Color.cyan);
            g.drawOval(this.from.x - 4, this.from.y - 4, 8, 8);
            g.drawOval(this.to.x - 4, this.to.y - 4, 8, 8);
            g.drawLine(this.from.x, this.from.y, this.to.x, this.to.y);
            g.setColor(Color.red);
            g.drawOval((int) this.currentX - 3, (int) this.currentY - 3, 6, 6);
        }
    }

    public void reset() {
        super.reset();
        setOwner((Positionable) null);
        this.arrived = false;
        this.currentX = 0;
        this.currentY = 0;
        setFrom(0, 0);
        setTo(0, 0);
        setSpeed(1.0f);
    }

    /**
     * Velocity is computed from the current from and to points, so both must be set before the
     * speed; setTo alone does not recompute it.
     */
    public void setSpeed(float velocity) {
        this.speed = velocity;
        computeVelocity();
    }

    public void setFrom(Point point) {
        setFrom(point.x, point.y);
    }

    public void setFrom(int x, int y) {
        this.from.x = x;
        this.from.y = y;
        this.currentX = x;
        this.currentY = y;
    }

    public void setTo(Point point) {
        setTo(point.x, point.y);
    }

    public void setTo(int x, int y) {
        this.to.x = x;
        this.to.y = y;
    }

    /**
     * The step vector has length speed: from (0,0) to (30,40) at speed 5, the distance is 50 and
     * the steps are 3 and 4, reaching the target in ten calls. An axis that does not change gets a
     * step of 0 instead of being multiplied by the constant, which is not finite when the distance
     * is zero.
     */
    public void computeVelocity() {
        float distance = (float) Math.sqrt(Math.pow(this.to.x - this.from.x, 2) + Math.pow(this.to.y - this.from.y, 2));
        float constant = this.speed / distance;

        if (this.from.x == this.to.x) {
            this.velocityX = 0;
        } else {
            this.velocityX = (this.to.x - this.from.x) * constant;
        }
        if (this.from.y == this.to.y) {
            this.velocityY = 0;
        } else {
            this.velocityY = (this.to.y - this.from.y) * constant;
        }
    }
}

/*
 * Moves a target actor in a straight line from a start to an end point by a fixed distance per
 * update. recomputeStep splits speed into x and y steps, and update copies the current position to
 * the actor before advancing, so the actor trails one update behind and arrival is acted on the
 * update after it happens. setStart and setEnd do not recompute the step, so setSpeed must follow
 * them, as the constructor does.
 */
package com.belriza.game.snapshot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class LinearMover extends TargetedSprite {
    public static boolean debugDraw = false;

    public Point startPoint = new Point();
    public float currentX, currentY;
    public Point endPoint = new Point();
    public float speed = 1f;
    public boolean arrived = false;
    public float stepX, stepY;
    public boolean loopOnArrive = false;
    public boolean paused = false;

    public LinearMover() {
    }

    public LinearMover(Actor target, int startX, int startY, int endX, int endY, float speed) {
        super(target);
        setStart(startX, startY);
        setEnd(endX, endY);
        setSpeed(speed);
    }

    public void setStart(int x, int y) {
        startPoint.x = x;
        startPoint.y = y;
        currentX = x;
        currentY = y;
    }

    public void setEnd(int x, int y) {
        endPoint.x = x;
        endPoint.y = y;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        recomputeStep();
    }

    public void update() {
        target.setX((int) currentX);
        target.setY((int) currentY);
        // Once arrived it stays arrived and repeats these actions on every later update, since the
        // position stays clamped at the end.
        if (arrived) {
            setFinished(true);

            if (enableOnArrive) {
                if (getActor() != null) {
                    getActor().setEnabled(true);
                }
            }
            if (disableOnArrive) {
                if (getActor() != null) {
                    getActor().setVisible(false);
                }
            }
        }
        currentX += stepX;
        // Clamping to the end on overshoot makes the position equal the end exactly, which the
        // arrived test needs; a zero step snaps that axis straight to the end.
        if (stepX > 0) {
            if (currentX >= endPoint.x) {
                currentX = endPoint.x;
            }
        } else if (stepX < 0) {
            if (currentX <= endPoint.x) {
                currentX = endPoint.x;
            }
        } else {
            currentX = endPoint.x;
        }
        currentY += stepY;
        if (stepY > 0) {
            if (currentY >= endPoint.y) {
                currentY = endPoint.y;
            }
        } else if (stepY < 0) {
            if (currentY <= endPoint.y) {
                currentY = endPoint.y;
            }
        } else {
            currentY = endPoint.y;
        }

        arrived = (currentX == endPoint.x) && (currentY == endPoint.y);
    }

    public void recomputeStep() {
        float distance = (float) Math.sqrt(Math.pow(endPoint.x - startPoint.x, 2) + Math.pow(endPoint.y - startPoint.y, 2));
        // Start (0,0), end (30,40) and speed 5 give distance 50, proportion 0.1 and steps 3 and 4,
        // ten updates in all; equal start and end give distance 0, but each step is then set to 0
        // below.
        float proportion = speed / distance;
        if (startPoint.x == endPoint.x) {
            stepX = 0;
        } else {
            stepX = (endPoint.x - startPoint.x) * proportion;
        }
        if (startPoint.y == endPoint.y) {
            stepY = 0;
        } else {
            stepY = (endPoint.y - startPoint.y) * proportion;
        }
    }

    public void drawDebug(Graphics g) {
        if (debugDraw) {
            g.setColor(Color.cyan);
            g.drawOval(startPoint.x - 4, startPoint.y - 4, 8, 8);
            g.drawOval(endPoint.x - 4, endPoint.y - 4, 8, 8);
            g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
            g.setColor(Color.red);
            g.drawOval(((int) currentX) - 3, ((int) currentY) - 3, 6, 6);
        }
    }
}

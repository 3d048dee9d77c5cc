/*
 * Moves the node it is attached to from a start point to an end point in equal float steps,
 * clamping each axis at its end, and ends the effect once both axes have arrived.
 */
package com.belriza.game.snake;

/**
 * Moves its node in a straight line from one point to another, speed pixels per tick, then ends.
 */
public class SlideTransition extends SceneNode
{
    public float posX;
    public float posY;
    public int endX;
    public int endY;
    public float stepX;
    public float stepY;

    public SlideTransition(SceneNode node, int x0, int y0, int x1, int y1, float speed) {
        posX = x0;
        posY = y0;
        endX = x1;
        endY = y1;
        float distance = (float) Math.sqrt((x1 - x0) * (x1 - x0) + (y1 - y0) * (y1 - y0));
        // Each step is the unit direction times speed. From (0,0) to (30,40) at speed 5 the
        // distance is 50, so a tick moves 3 and 4 and the node arrives after ten ticks. A zero
        // distance leaves both steps at zero, which step() turns into an arrival on the first
        // tick.
        if (distance > 0) {
            stepX = speed * (x1 - x0) / distance;
            stepY = speed * (y1 - y0) / distance;
        }
        node.setPosition(x0, y0);
    }

    public boolean update() {
        posX = step(posX, stepX, endX);
        posY = step(posY, stepY, endY);
        target.setPosition(Math.round(posX), Math.round(posY));
        return posX != endX || posY != endY;
    }

    private static float step(float pos, float step, int end) {
        pos += step;
        if (step == 0 || (step > 0 ? pos >= end : pos <= end))
            return end;
        return pos;
    }
}

/*
 * A scene object that moves in a straight line from a start point to an end point at a fixed step
 * per update, copying its integer position into the owning Board. computeVelocity splits the speed
 * into x and y steps along that line. update advances and clamps the position and sets arrived.
 * Every update after arrival marks the object active and, depending on the inherited flags,
 * activates or hides its target.
 */
package com.belriza.game.diamondfever;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class MovingObject extends SceneObject
{
    public static boolean debugDraw = false;

    public MovingObject()
    {
        startPoint = new Point();
        endPoint = new Point();
        speed = 1.0F;
        arrived = false;
        pausable = false;
        blocking = false;
    }

    /**
     * Speed is set last because setSpeed computes velocity from both points. setStartPoint also
     * moves the current position to the start.
     */
    public MovingObject(Board board, int startX, int startY, int endX, int endY, float moveSpeed)
    {
        startPoint = new Point();
        endPoint = new Point();
        speed = 1.0F;
        arrived = false;
        pausable = false;
        blocking = false;
        setOwner(board);
        setStartPoint(startX, startY);
        setEndPoint(endX, endY);
        setSpeed(moveSpeed);
    }

    public void setStartPoint(int startX, int startY)
    {
        startPoint.x = startX;
        startPoint.y = startY;
        x = startX;
        y = startY;
    }

    /**
     * Velocity is not recomputed here; call setSpeed afterwards for a new direction to take
     * effect.
     */
    public void setEndPoint(int endX, int endY)
    {
        endPoint.x = endX;
        endPoint.y = endY;
    }

    public void setSpeed(float newSpeed)
    {
        speed = newSpeed;
        computeVelocity();
    }

    public void update()
    {
        // The owner receives the position from before this step, so the board trails x and y by
        // one update. owner must already be set.
        super.owner.setX((int)x);
        super.owner.setY((int)y);
        // Arrival detected by the previous update is acted on here. Because arrived stays true at
        // the end point, this repeats on every later update.
        if(arrived)
        {
            setActive(true);
            if(super.activateOnArrive && getTarget() != null)
                getTarget().setActive(true);
            if(super.deactivateOnArrive && getTarget() != null)
                getTarget().setVisible(false);
        }
        x += velocityX;
        // The position is clamped so it never overshoots the end point; an axis with zero velocity
        // snaps straight to it.
        if(velocityX > 0.0F)
        {
            if(x >= (float)endPoint.x)
                x = endPoint.x;
        } else
        if(velocityX < 0.0F)
        {
            if(x <= (float)endPoint.x)
                x = endPoint.x;
        } else
        {
            x = endPoint.x;
        }
        y += velocityY;
        if(velocityY > 0.0F)
        {
            if(y >= (float)endPoint.y)
                y = endPoint.y;
        } else
        if(velocityY < 0.0F)
        {
            if(y <= (float)endPoint.y)
                y = endPoint.y;
        } else
        {
            y = endPoint.y;
        }
        arrived = (x == (float)endPoint.x) && (y == (float)endPoint.y);
    }

    public void computeVelocity()
    {
        float distance = (float)Math.sqrt(Math.pow(endPoint.x - startPoint.x, 2D) + Math.pow(endPoint.y - startPoint.y, 2D));
        // step is speed per unit of length, so each axis moves in proportion to its own distance.
        // From (0,0) to (30,40) at speed 5, the length is 50, the step 0.1 and the velocity (3,4),
        // arriving in ten updates. When start equals end the step is infinite, but both axes take
        // the zero branch.
        float step = speed / distance;
        if(startPoint.x == endPoint.x)
            velocityX = 0.0F;
        else
            velocityX = step * (float)(endPoint.x - startPoint.x);
        if(startPoint.y == endPoint.y)
            velocityY = 0.0F;
        else
            velocityY = step * (float)(endPoint.y - startPoint.y);
    }

    public void drawDebug(Graphics g)
    {
        // Drawn only while the static flag is on: cyan circles at both ends with the path between
        // them, and a red circle at the current position.
        if(debugDraw)
        {
            g.setColor(Color.cyan);
            g.drawOval(startPoint.x - 4, startPoint.y - 4, 8, 8);
            g.drawOval(endPoint.x - 4, endPoint.y - 4, 8, 8);
            g.drawLine(startPoint.x, startPoint.y, endPoint.x, endPoint.y);
            g.setColor(Color.red);
            g.drawOval((int)x - 3, (int)y - 3, 6, 6);
        }
    }

    public float velocityX;
    public float velocityY;
    public Point startPoint;
    public Point endPoint;
    public float x;
    public float y;
    public float speed;
    public boolean arrived;
    public boolean pausable;
    public boolean blocking;
}

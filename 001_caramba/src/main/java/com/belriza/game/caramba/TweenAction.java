/*
 * Animates a level's width and height from a start size to an end size. Each update advances
 * progress by speed and interpolates, either linearly or through smoothstep. While running, it
 * writes the truncated interpolated size. After progress passes 1 it is clamped, and every
 * following update snaps to the exact end size, sets pending flag 2 and kills the level if active
 * flag 4 is set.
 */
package com.belriza.game.caramba;

public class TweenAction extends Behavior {

    public int startX,startY, endX, endY;
    public float currentX, currentY, progress = 0.0f, speed = 1.f;
    public boolean easing = false, finished = false;

    public static TweenAction create(Level level,
                                     int sX, int sY,
                                     int dX, int dY,
                                     float speed, int flags) {
        TweenAction alpha = new TweenAction(level,
                                            sX, sY, dX, dY,
                                            speed);
        alpha.setActiveFlags(flags);
        level.addBehavior(alpha);

        return alpha;
    }

     /**
      * The animation starts from the level's current width and height.
      */
     public static TweenAction create(Level level,
                                     int dX, int dY,
                                     float speed, int flags) {
        return create(level,
                      level.getWidth(), level.getHeight(),
                      dX, dY,
                      speed, flags);
    }

    public TweenAction(Level level,
                       int sX, int sY,
                       int dX, int dY,
                       float speed){
        super(level);
        setStart(sX, sY);
        setEnd(dX, dY);
        setSpeed(speed);
    }

    public void update() {
        // Easing is false unless set from outside; when it is set, progress goes through
        // smoothstep before interpolating.
        if(easing) {
            currentX = lerp(startX, endX, smoothstep(progress)); //0 - 1 'safe' input
            currentY = lerp(startY, endY, smoothstep(progress)); //0 - 1 'safe' input
        } else {
            currentX = lerp(startX, endX, progress); //0 - 1 'safe' input
            currentY = lerp(startY, endY, progress); //0 - 1 'safe' input
        }


        // Writing the exact endpoints here avoids truncation leaving the size short. For example,
        // 99.9 would be cast to 99.
        if(finished){
            //jump to destination
            addPendingFlags(2);
            level.setWidth(endX);
            level.setHeight(endY);
            if(hasActiveFlag(4)){
                level.setDead(true);
            }
        } else {
            level.setWidth((int)currentX);
            level.setHeight((int) currentY);
            // With speed 0.4, updates write progress 0, 0.4 and 0.8. After the third update
            // progress reaches 1.2 and is clamped to 1, so the fourth update writes the end size.
            progress += speed;
            if(progress > 1.0){
                finished = true;
                progress = 1.0f;
            }
        }
    }

    public void setEnd(int x, int y)
    {
        endX = x;
        endY = y;
    }

    public void setSpeed(float speed){
        this.speed = speed;
    }

    public void setStart(int x, int y){
        currentX = startX = x;
        currentY = startY = y;
    }
}

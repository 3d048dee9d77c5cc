/*
 * Fades an actor's opacity from a start value to a target value. Each update adds a fixed step to
 * a progress that runs from 0 to 1 and interpolates between the two values. When progress passes 1
 * it is clamped and marked finished. On the next update, and every one after, the action sets
 * pending flag 2, and it kills the actor if active flag 4 is set.
 */
package com.belriza.game.caramba;

public class ProgressAction extends Behavior {

    public float start,target, current, progress = 0.0f, step;

    public boolean finished = false;

    /**
     * The constructor takes a Level, but update casts it to Actor, so the owner passed here must
     * be an Actor.
     */
    public static ProgressAction create(Actor actor,
                                     int sX, int dX,
                                     float step, int flags) {
        ProgressAction alpha = new ProgressAction(actor,
                                            sX, dX,
                                            step);
        alpha.setActiveFlags(flags);
        actor.addBehavior(alpha);

        return alpha;
    }

     /**
      * The fade starts from the actor's current opacity.
      */
     public static ProgressAction create(Actor target,
                                         int dX,
                                         float step,
                                         int flags) {
        return create(target,
                      target.getOpacity(),
                      dX,
                      step,
                      flags);
    }

    public ProgressAction(Level level,
                       int sX,
                       int dX,
                       float step){
        super(level);
        setStart(sX); setTarget(dX);
        setStep(step);
    }

    public void update() {
        // For example, start 0, target 255 and progress 0.5 give 127.5, which is written as 127.
        current = lerp(start, target, progress); //0 - 1 'safe' input
        ((Actor) level).setOpacity((int) current);

        if(finished) {
            addPendingFlags(2);
            if(hasActiveFlag(4)) {
                level.setDead(true);
            }
        }

        // With step 0.25, progress reaches 1.25 on the fifth update and is clamped to 1. The sixth
        // update writes the exact target and raises the flags.
        progress += step;
        if(progress > 1.0) {
            finished = true;
            current = target;
            progress = 1;
        }
    }

    public void setTarget(float x){
        target = x;
    }

    public void setStep(float size){
        step = size;
    }

    public void setStart(float x){
        current = start = x;
    }
}

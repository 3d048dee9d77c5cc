/*
 * Animates a ButtonSprite's alpha from start to target. Each update applies the alpha for the
 * current progress before advancing progress by speed. The target alpha is therefore applied once
 * progress reaches 1, and done flag 2 follows one update after finished is set. With flag 4,
 * finishing also marks the sprite done.
 */
package com.belriza.game.mirrormagic;

public class FadeEffect extends Effect {
    public float target;
    public float speed;
    public float progress = 0.0f;
    public float start;
    public float value;
    public boolean finished;

    public FadeEffect(Actor sprite, int start, int end, float speed) {
        super(sprite);
        this.finished = false;
        this.setStart((float)start);
        this.setTarget((float)end);
        this.setSpeed(speed);
    }

    public static FadeEffect createTimed(ButtonSprite sprite, int target, float speed, int flags) {
        FadeEffect effect = new FadeEffect(sprite, sprite.getAlpha(), target, speed);
        effect.setFlags(flags);
        sprite.addEffect(effect);
        return effect;
    }

    public static FadeEffect createAt(ButtonSprite sprite, int start, int end, float speed, int flags) {
        FadeEffect effect = new FadeEffect(sprite, start, end, speed);
        effect.setFlags(flags);
        sprite.addEffect(effect);
        return effect;
    }

    /**
     * Trace with speed 0.25: updates one to five apply progress 0 through 1. The fifth update
     * pushes progress to 1.25, so finished is set and progress is clamped. The sixth update
     * reapplies the target and sets done flag 2.
     */
    public void update() {
        this.value = this.lerp(this.start, this.target, this.progress);
        ((ButtonSprite)super.sprite).setAlpha((int)this.value);
        if (this.finished) {
            this.addDoneFlags(2);
            if (this.hasFlag(4)) {
                super.sprite.setDone(true);
            }
        }
        this.progress += this.speed;
        if (this.progress > 1) {
            this.finished = true;
            this.value = this.target;
            this.progress = 1;
        }
    }

    public void setTarget(float target) {
        this.target = target;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStart(float start) {
        this.start = start;
        this.value = start;
    }
}

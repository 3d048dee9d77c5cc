/*
 * Fades the owner's alpha from start to target as progress grows by speed on each update call.
 */
package com.belriza.game.pharaohssolitaire;

/**
 * Interpolates a color value for a drawable object over time.
 */
public class TweenActor extends EffectBase {
    public float progress = 0;
    public float speed;
    public float start;
    public float target;
    public float value;
    public boolean finished = false;

    public TweenActor(Sprite target, int startValue, int targetValue, float newSpeed) {
        super(target);
        setStart(startValue);
        setTarget(targetValue);
        setSpeed(newSpeed);
    }

    public void update() {
        this.value = lerp(this.start, this.target, this.progress);
        ((SpriteWidget) this.owner).setAlpha((int) this.value);
        // finished is set at the end of the previous call, so the event and the flag check run one
        // call after progress passes 1.0. With speed 0.25, alpha reaches the target on the fifth
        // call and the event fires on the sixth.
        if (this.finished) {
            addEvent(2);
            if (hasFlag(4)) {
                this.owner.setFinished(true);
            }
        }

        progress += speed;
        if (progress > 1.0) {
            this.finished = true;
            this.value = this.target;
            this.progress = 1.0f;
        }
    }

    public void setTarget(float value) {
        this.target = value;
    }

    public void setSpeed(float value) {
        this.speed = value;
    }

    public void setStart(float value) {
        this.start = value;
        this.value = value;
    }

    public static TweenActor create(SpriteWidget target, int startValue, int targetValue, float newSpeed, int newProgress) {
        TweenActor effect = new TweenActor(target, startValue, targetValue, newSpeed);
        // Only whole-number progress can be passed, so a value of 1 starts the fade at its target.
        effect.progress = newProgress;
        target.addEffect(effect);
        return effect;
    }
}

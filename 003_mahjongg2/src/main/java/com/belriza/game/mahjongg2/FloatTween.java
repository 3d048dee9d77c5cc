/*
 * Fades an ImageSprite by writing an alpha interpolated from start to end on every update, so the
 * owner must be an ImageSprite even though the constructor takes any Sprite. After progress passes
 * 1 it is clamped, and each later update writes the end alpha and raises done flag 2, killing the
 * owner if flag 4 is set. With step 0.5, alphas are written at progress 0, 0.5 and 1.0, and the
 * fourth call raises the done flag.
 */
package com.belriza.game.mahjongg2;

public class FloatTween extends Animation {
    public boolean done;
    public float end;
    public float progress;
    public float step;
    public float current;
    public float start;

    public FloatTween(Sprite sprite, int from, int to, float stepSize) {
        super(sprite);
        progress = 0F;
        done = false;
        setStart(from);
        setEnd(to);
        setStep(stepSize);
    }

    public static FloatTween add(ImageSprite sprite, int from, int to, float stepSize, int flags) {
        FloatTween tween = new FloatTween(sprite, from, to, stepSize);
        tween.setFlags(flags);
        sprite.addAnimator(tween);
        return tween;
    }

    public void update() {
        current = lerp(start, end, progress);
        ((ImageSprite)owner).setAlpha((int)current);
        if (done) {
            addDoneFlag(2);
            if (hasFlag(4)) {
                owner.setDead(true);
            }
        }
        progress += step;
        if (progress > 1.0D) {
            done = true;
            current = end;
            progress = 1.0F;
        }
    }

    public void setEnd(float value) {
        end = value;
    }

    public void setStep(float value) {
        step = value;
    }

    public void setStart(float value) {
        start = value;
        current = value;
    }
}

package com.belriza.game.mirrormagic;

import java.util.Vector;

/**
 * Drives the game clock: tick() tells the listeners to update (onEnter), render() tells them to
 * draw (onExit). Rates are measured over the last second.
 */
public abstract class Dispatcher {
    public int tickIndex;
    public int checkInterval = 25;
    private Vector listeners = new Vector();
    private long rateStart = System.currentTimeMillis();
    private int ticksInSecond, framesInSecond;
    private float updateRate, frameRate;

    public void addListener(LifecycleListener listener) {
        listeners.addElement(listener);
    }

    public void tick() {
        tickIndex++;
        ticksInSecond++;
        measure();
        for (int i = 0; i < listeners.size(); i++) {
            ((LifecycleListener) listeners.elementAt(i)).onEnter(this);
        }
    }

    public void render() {
        framesInSecond++;
        measure();
        for (int i = 0; i < listeners.size(); i++) {
            ((LifecycleListener) listeners.elementAt(i)).onExit(this);
        }
    }

    private void measure() {
        long now = System.currentTimeMillis();
        if (now - rateStart >= 1000) {
            updateRate = ticksInSecond * 1000f / (now - rateStart);
            frameRate = framesInSecond * 1000f / (now - rateStart);
            ticksInSecond = 0;
            framesInSecond = 0;
            rateStart = now;
        }
    }

    public float getMeasuredRate() {
        return updateRate;
    }

    public float getUpdateRate() {
        return updateRate;
    }

    public float getFrameRate() {
        return frameRate;
    }

    public void startTicking() {
        start();
    }

    public void shutdown() {
        stop();
    }

    public abstract void start();

    public abstract void stop();

    /**
     * Loads the image on its own thread and registers it with the applet's image queue, where the
     * scenes look it up by name.
     */
    public static void dispatch(final Environment image) {
        Thread loader = new Thread(new Runnable() {
            public void run() {
                if (image.load()) {
                    ((MirrorMagicApplet2) image.applet).getImageCache().register(image);
                }
            }
        }, "dispatch");
        loader.setDaemon(true);
        loader.start();
    }
}

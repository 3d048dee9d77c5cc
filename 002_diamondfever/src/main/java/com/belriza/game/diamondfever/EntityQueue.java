/*
 * Callers on any thread add requests to two parallel vectors under the object's lock; one worker
 * thread, started by the constructor, takes them first-in first-out and runs each clip call
 * outside the lock, ending on shutdown or interrupt.
 */
package com.belriza.game.diamondfever;

import java.applet.AudioClip;
import java.util.Vector;

/**
 * Plays, loops and stops audio clips on its own thread, in the order asked.
 */
public class EntityQueue implements Runnable {
    private static final int PLAY = 0;
    private static final int STOP = 1;
    private static final int LOOP = 2;

    private Vector clips = new Vector();
    private Vector actions = new Vector();
    private boolean stopped = false;

    public EntityQueue() {
        new Thread(this, "EntityQueue").start();
    }

    public void play(AudioClip clip) {
        enqueue(clip, PLAY);
    }

    public void stop(AudioClip clip) {
        enqueue(clip, STOP);
    }

    public void loop(AudioClip clip) {
        enqueue(clip, LOOP);
    }

    public synchronized void shutdown() {
        stopped = true;
        notifyAll();
    }

    private synchronized void enqueue(AudioClip clip, int action) {
        // Null clips are dropped here, so the worker never receives one.
        if (clip == null) {
            return;
        }
        clips.addElement(clip);
        actions.addElement(new Integer(action));
        notifyAll();
    }

    public void run() {
        while (true) {
            AudioClip clip;
            int action;
            synchronized (this) {
                // The loop rechecks after each wake-up, since notifyAll fires for shutdown as well
                // as for new work.
                while (!stopped && clips.size() == 0) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                // Shutdown wins over queued work: pending requests are discarded.
                if (stopped) {
                    return;
                }
                clip = (AudioClip) clips.firstElement();
                action = ((Integer) actions.firstElement()).intValue();
                clips.removeElementAt(0);
                actions.removeElementAt(0);
            }
            // Runs outside the lock, so enqueue is not blocked while a clip starts; a failing clip
            // is ignored and the worker keeps going.
            try {
                if (action == PLAY) {
                    clip.play();
                } else if (action == STOP) {
                    clip.stop();
                } else {
                    clip.loop();
                }
            } catch (Exception e) {
            }
        }
    }
}

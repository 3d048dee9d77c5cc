/*
 * Runs AudioClip play, loop and stop requests on one background thread, so callers never wait on
 * the clip itself. play, loop, stop and enqueue append a clip and an action code to a shared queue
 * and wake the worker. run drains the queue in arrival order, then sleeps until more work or
 * shutdown arrives. The worker starts in the constructor, so the queue is live as soon as the
 * object exists.
 */
package com.belriza.game.mixedup;

import java.applet.AudioClip;
import java.util.Vector;

public class AudioQueue implements Runnable {

    private static final int ACTION_PLAY = 0;
    private static final int ACTION_STOP = 1;
    private static final int ACTION_LOOP = 2;

    /**
     * Holds a clip followed by its Integer action code; both enqueue and run add or remove whole
     * pairs under this lock, so the size stays even.
     */
    private Vector queue = new Vector();
    private boolean stopped;

    public AudioQueue() {
        new Thread(this).start();
    }

    public void play(AudioClip clip) {
        enqueue(clip, ACTION_PLAY);
    }

    public void loop(AudioClip clip) {
        enqueue(clip, ACTION_LOOP);
    }

    public void stop(AudioClip clip) {
        enqueue(clip, ACTION_STOP);
    }

    public synchronized void shutdown() {
        stopped = true;
        notify();
    }

    public void run() {
        while (!stopped) {
            synchronized (this) {
                try {
                    // Both conditions are re-checked after each wake-up, so a notify from shutdown
                    // ends the wait even when the queue is empty.
                    while (!stopped && queue.size() == 0) {
                        wait();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            synchronized (queue) {
                // Every pair queued so far is handled before stopped is checked again. A null clip
                // still uses up its pair, and codes other than the three constants do nothing.
                while (queue.size() > 0) {
                    AudioClip clip = (AudioClip) queue.firstElement();
                    queue.removeElementAt(0);
                    int action = ((Integer) queue.firstElement()).intValue();
                    queue.removeElementAt(0);
                    if (clip != null) {
                        switch (action) {
                            case ACTION_PLAY:
                                clip.play();
                                break;
                            case ACTION_STOP:
                                clip.stop();
                                break;
                            case ACTION_LOOP:
                                clip.loop();
                                break;
                        }
                    }
                }
            }
        }
    }

    public synchronized void enqueue(AudioClip clip, int action) {
        Integer actionObj = new Integer(action);
        // The pair goes in under the lock run() drains with, so it never sees a clip alone.
        synchronized (queue) {
            queue.addElement(clip);
            queue.addElement(actionObj);
        }
        notify();
    }
}

/*
 * Advances a counter from its current value toward to by the real milliseconds elapsed, on a
 * worker thread that sleeps for interval between steps. Each step notifies the listener through
 * onThirdAction. When the target is reached or the listener is missing, stop clears worker, which
 * ends the run loop, and reports through onSecondAction.
 */
package com.belriza.game.mirrormagic;

public class ValueAnimator implements Runnable {
    public static int instanceCount = 0;
    public long from;
    public long to;
    public long value;
    public long interval;
    public long lastTime;
    public ActionHandler listener;
    public volatile Thread worker;
    public boolean done;

    public void finalize() {
        worker = null;
        listener = null;
    }

    public void notifyStopped() {
        if (listener != null) {
            listener.onSecondAction(this);
        }
    }

    public void notifyChanged() {
        if (listener != null) {
            listener.onThirdAction(this);
        }
    }

    public void run() {
        Thread thisThread = Thread.currentThread();

        // worker is volatile, so a stop from another thread ends this loop; the second check skips
        // a step when stop happens during the sleep.
        while (worker == thisThread) {
            try {
                Thread.sleep(interval);
            } catch (InterruptedException ie) {
            }

            if (worker == thisThread) {
                step();
            }
        }
    }

    public void stop() {
        if (worker != null) {
            worker = null;
            notifyStopped();
        }
    }

    public void step() {
        if (listener == null) {
            done = false;
            stop();
            return;
        }

        long curTime = System.currentTimeMillis();
        long dt = curTime - lastTime;
        lastTime = curTime;

        if (dt >= 0) {
            // Each step is at least interval long, e.g. interval 50 with 30 ms elapsed still moves
            // the value by 50.
            if (dt < interval) {
                dt = interval;
            }

            if (from <= to) {
                value += dt;
            } else {
                value -= dt;
            }

            done = false;
            notifyChanged();
        } else {
            // A clock that has gone backwards jumps the value straight to the target.
            value = to;

            if (from == to) {
                throw new RuntimeException();
            }
        }

        // clamp to the target once it has been reached or passed
        if (from <= to ? value >= to : value <= to) {
            value = to;
            done = true;
            stop();
        }
    }
}

/*
 * Runs a loop that sleeps sleepInterval milliseconds, then moves currentValue from startValue
 * toward endValue by the real time elapsed, telling the listener after each move and once when it
 * stops. The thread field works as a run token: the loop continues only while it still names the
 * running thread, and stop clears it. lastTime must hold the current time before the first tick,
 * or the first elapsed time is huge and the value lands on its end at once.
 */
package com.belriza.game.snapshot;

public class AnimationThread implements Runnable {
    public volatile Thread thread;
    public ElementListener listener;
    public long startValue; ///> milli
    public long endValue; ///> milli
    public long currentValue; ///> milli
    public long sleepInterval; ///> milli

    public long lastTime; ///> milli
    public boolean reachedEnd;

    public static int instanceCount = 0;

    public void run() {
        Thread thisThread = Thread.currentThread();

        while (thread == thisThread) {
            try {
                Thread.sleep(sleepInterval);
            } catch (InterruptedException e) {
            }
            if (thread == thisThread) {
                tick();
            }
        }
    }

    public void stop() {
        // Notifies only while thread is set, so repeated calls report finishing once.
        if (thread != null) {
            thread = null;
            notifyFinished();
        }
    }

    public void tick() {
        if (listener == null) {
            reachedEnd = false;
            stop();
            return;
        }
        long time = System.currentTimeMillis();
        long f = time - lastTime;

        lastTime = time;

        if (f >= 0) {
            // Elapsed time is raised to at least sleepInterval, so with start 0, end 1000 and
            // interval 100 the value ends after at most ten ticks.
            if (f < sleepInterval) {
                f = sleepInterval;
            }
            if (startValue <= endValue) {
                currentValue += f;
            } else {
                currentValue -= f;
            }
            reachedEnd = false;
            notifyUpdated();
        } else {
            currentValue = endValue;
            if (startValue == endValue) {
                throw new RuntimeException();
            }
        }

        boolean b = false;
        if (startValue <= endValue) {
            if (currentValue >= endValue) {
                b = true;
            }
        } else if (startValue > endValue) {
            if (currentValue <= endValue) {
                b = true;
            }
        }
        if (b) {
            currentValue = endValue;
            reachedEnd = true;
            stop();
        }
    }

    public void finalize() {
        thread = null;
        listener = null;
    }

    public void notifyFinished() {
        if (listener != null) {
            listener.onElementReleased(this);
        }
    }

    public void notifyUpdated() {
        if (listener != null) {
            listener.onElementDragged(this);
        }
    }
}

package com.belriza.game.pharaohssolitaire;

/**
 * A countdown over a time limit. While running, its thread ticks every tick interval and tells
 * the listener (onClockTick); when the time is used up it reports onTimeUp once and stops
 * ticking, but counts as running until stop() is called. start() and setRemaining() report
 * onClockChanged.
 */
public class AnimationTimer implements Runnable {
    public ClockListener listener;
    public long tickInterval = 1000L;
    /** Time limit in milliseconds */
    public long limit;
    /** Time used before the current run, in milliseconds */
    public long elapsed;
    public long startedAt;
    public boolean running;
    public boolean expired;
    private Thread thread;

    public AnimationTimer(ClockListener listener) {
        this.listener = listener;
    }

    public synchronized void setElapsed(long elapsed) {
        this.elapsed = elapsed;
        this.startedAt = System.currentTimeMillis();
    }

    public void setTickInterval(long interval) {
        this.tickInterval = interval;
    }

    public long getTickInterval() {
        return tickInterval;
    }

    public synchronized void setLimit(int milliseconds) {
        this.limit = milliseconds;
        this.expired = false;
    }

    /**
     * Starts the ticking and holds the clock at the elapsed time set before; resume() counts.
     */
    public void start() {
        synchronized (this) {
            running = false;
            expired = false;
            if (thread == null) {
                thread = new Thread(this, "clock");
                thread.setDaemon(true);
                thread.start();
            }
        }
        listener.onClockChanged(this);
    }

    public synchronized void stop() {
        if (running) {
            elapsed = getElapsed();
            running = false;
        }
    }

    /**
     * Goes on counting after stop(); does nothing while running.
     */
    public synchronized void resume() {
        if (!running) {
            if (thread == null) {
                start();
            }
            startedAt = System.currentTimeMillis();
            running = true;
        }
    }

    public boolean isRunning() {
        return running;
    }

    public synchronized long getElapsed() {
        return elapsed + (running ? System.currentTimeMillis() - startedAt : 0L);
    }

    /**
     * @return the milliseconds left; negative once the limit has passed
     */
    public long getRemaining() {
        return limit - getElapsed();
    }

    public void setRemaining(long remaining) {
        synchronized (this) {
            elapsed = limit - remaining;
            startedAt = System.currentTimeMillis();
        }
        listener.onClockChanged(this);
    }

    /**
     * @return the share of the time left, from 1 (all) to 0 (none)
     */
    public double getTime() {
        if (limit <= 0) {
            return 0.0;
        }
        return Math.max(0.0, Math.min(1.0, getRemaining() / (double) limit));
    }

    /**
     * One tick of the clock: reports the tick, or the time-up once the limit has passed.
     */
    public void tick() {
        boolean timeUp;
        synchronized (this) {
            if (!running || expired) {
                return;
            }
            timeUp = getRemaining() <= 0;
            expired = timeUp;
        }
        if (timeUp) {
            listener.onTimeUp(this);
        } else {
            listener.onClockTick(this);
        }
    }

    public void run() {
        while (true) {
            try {
                Thread.sleep(tickInterval);
            } catch (InterruptedException e) {
                return;
            }
            tick();
        }
    }
}

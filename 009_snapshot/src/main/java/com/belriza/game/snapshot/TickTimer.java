package com.belriza.game.snapshot;

/**
 * A timer offering fixed-frequency update and draw operations.
 */
public class TickTimer extends TimerBase implements Runnable {

    public volatile Thread updateThread = null;
    public volatile Thread tickThread   = null;

    public int ticksPerSecond;
    public int tickIntervalMs;

    /** Total ticks since start. */
    public volatile int tickCount;

    /** Total frames since start. */
    public int frameCount;

    /** Maximum updates to perform per tick. */
    public int maxUpdatesPerTick;

    /**
     * Creates a timer with the given tick rate.
     *
     * @param ticksPerSecond    number of ticks per second
     * @param maxUpdatesPerTick maximum number of updates per tick
     */
    public TickTimer(int ticksPerSecond, int maxUpdatesPerTick) {
        this.ticksPerSecond    = ticksPerSecond;
        // Integer division: 60 ticks per second gives 16 ms, about 62.5 actual ticks. Zero throws
        // ArithmeticException.
        this.tickIntervalMs    = 1000 / ticksPerSecond;
        this.maxUpdatesPerTick = maxUpdatesPerTick;
    }

    /**
     * Creates a timer with the given tick rate and a max updates per tick of 10.
     *
     * @param ticksPerSecond number of ticks per second
     */
    public TickTimer(int ticksPerSecond) {
        this(ticksPerSecond, 10);
    }

    /** Starts the timer threads. */
    public void start() {
        if (updateThread == null) {
            // Both threads run this same Runnable; run() tells them apart by identity.
            updateThread = new Thread(this);
            updateThread.start();
            tickThread = new Thread(this);
            tickThread.start();
        }
    }

    /** Stops the timer threads. */
    public void stop() {
        if (updateThread != null) {
            // Clearing a field ends that thread's loop at its next check, because each loop
            // compares the field to its own thread.
            updateThread = null;
        }
        if (tickThread != null) {
            tickThread = null;
        }
    }

    /** Runnable run loop. */
    public void run() {
        if (Thread.currentThread() == tickThread) {
            Thread thisThread = Thread.currentThread();
            while (tickThread == thisThread) {
                try {
                    Thread.sleep(tickIntervalMs);
                    tickCount++;
                } catch (Exception e) {}
            }
        } else if (Thread.currentThread() == updateThread) {
            Thread thisThread    = Thread.currentThread();
            int    ticksChecked  = tickCount;
            int    ticksToUpdate = 1;
            while (updateThread == thisThread) {
                // Counts only the ticks since the last pass. Ticks above the cap are dropped, not
                // carried over, because ticksChecked has already moved.
                ticksToUpdate = tickCount - ticksChecked;
                ticksChecked += ticksToUpdate;

																for (int i=0; i<ticksToUpdate && i<maxUpdatesPerTick; i++) {
                    tick();
                }

                // Renders once per pass even when no tick has elapsed.
                render();

                try {
                    Thread.sleep(10);
                    Thread.yield();
                } catch (InterruptedException ie) {}
            }
        }
    }

    public void reset() {
        super.reset();
        frameCount = 0;
        tickCount = 0;
    }
}

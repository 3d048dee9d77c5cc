package com.belriza.game.pixelpanic;

/**
 * A loop class that calls the step method at the given rate per second,
 * independently of rendering, and renders in between.
 */
public class GameLoop extends Task implements Runnable {
    public volatile Thread updateThread = null;
    public volatile Thread tickThread = null;
    public int tickRate;
    public int tickDelay;
    public volatile int tickCount;
    public int frames;
    public int maxSteps;

    /**
     * Creates a new game loop instance.
     *
     * @param ticksPerSecond the desired rate of ticks per second.
     * @param maxSteps       the maximum number of steps allowed per update cycle.
     */
    public GameLoop(int ticksPerSecond, int maxSteps) {
        tickRate = ticksPerSecond;
        // Integer division: 60 ticks per second gives 16 ms, about 62.5 real ticks; zero throws
        // ArithmeticException, above 1000 gives no delay.
        tickDelay = 1000 / ticksPerSecond;
        this.maxSteps = maxSteps;
    }

    public GameLoop(int ticksPerSecond) {
        this(ticksPerSecond, 10);
    }

    /**
     * Both threads run this same object; run() tells them apart by comparing the current thread
     * with these fields.
     */
    public void start() {
        if (updateThread == null) {
            updateThread = new Thread(this);
            updateThread.start();
            tickThread = new Thread(this);
            tickThread.start();
        }
    }

    public void stop() {
        // Clearing the fields is the stop signal: each loop ends at its next check, with no join.
        if (updateThread != null) {
            updateThread = null;
        }

        if (tickThread != null) {
            tickThread = null;
        }
    }

    public void run() {
        if (Thread.currentThread() == tickThread) {
            Thread me = Thread.currentThread();
            while (tickThread == me) {
                try {
                    Thread.sleep(tickDelay);
                    tickCount++;
                } catch (Exception e) {
                }
            }
        } else if (Thread.currentThread() == updateThread) {
            Thread me = Thread.currentThread();

            int lastTicks = tickCount;
            int dt = 0, i;

            while (updateThread == me) {
                // current tick - last tick
                dt = tickCount - lastTicks;
                lastTicks += dt;

                // At most maxSteps steps per pass; the rest of the backlog is dropped since
                // lastTicks has moved. Example: maxSteps 10, dt 25 gives 10 steps.
                for (i = 0; i < dt && i < maxSteps; i++) {
                    step();
                }
                render();
                try {
                    Thread.sleep(10);
                    Thread.yield();
                } catch (java.lang.InterruptedException e) {
                }
            }
        }
    }

    public void reset() {
        super.reset();
        frames = 0;
        tickCount = 0;
    }
}

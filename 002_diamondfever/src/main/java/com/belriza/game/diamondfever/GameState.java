package com.belriza.game.diamondfever;

/**
 * The game-loop timer. A tick thread counts ticks at the given rate; the loop thread runs one
 * update (onStateExit) per counted tick, at most maxCatchUp at a time, and then one render
 * (onStateEnter). It keeps the updates and frames of the last second (getFirstValue,
 * getSecondValue) and rates them against the nominal tick rate as levels where 50 is on time.
 */
public class GameState implements Runnable {
    public StateListener listener;
    public int ticksPerSecond;
    public int maxCatchUp;
    public volatile int tickCount;
    private volatile Thread tickThread;
    private volatile Thread loopThread;
    private int updates;
    private int frames;
    private int updatesPerSecond;
    private int framesPerSecond;
    private long secondStart;

    public GameState(StateListener listener, int ticksPerSecond, int maxCatchUp) {
        this.listener = listener;
        this.ticksPerSecond = ticksPerSecond;
        this.maxCatchUp = maxCatchUp;
    }

    public synchronized void start() {
        if (loopThread != null) {
            return;
        }
        secondStart = System.currentTimeMillis();
        tickThread = new Thread(this, "GameState ticks");
        loopThread = new Thread(this, "GameState loop");
        tickThread.start();
        loopThread.start();
    }

    /** Ends both threads after their current pass. */
    public synchronized void close() {
        tickThread = null;
        loopThread = null;
    }

    /** One update step. */
    public void tick() {
        updates++;
        listener.onStateExit(this);
    }

    /** One rendered frame. */
    public void render() {
        frames++;
        long now = System.currentTimeMillis();
        if (now - secondStart >= 1000L) {
            updatesPerSecond = updates;
            framesPerSecond = frames;
            updates = 0;
            frames = 0;
            secondStart = now;
        }
        listener.onStateEnter(this);
    }

    public void run() {
        Thread current = Thread.currentThread();
        if (current == tickThread) {
            while (tickThread == current) {
                try {
                    Thread.sleep(1000 / ticksPerSecond);
                } catch (InterruptedException e) {
                }
                tickCount++;
            }
        } else {
            int last = tickCount;
            while (loopThread == current) {
                int delta = tickCount - last;
                last += delta;
                for (int i = 0; i < delta && i < maxCatchUp; i++) {
                    tick();
                }
                if (delta > 0) {
                    render();
                }
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public int getFirstValue() {
        return updatesPerSecond;
    }

    public int getSecondValue() {
        return framesPerSecond;
    }

    public float getSpeedLevel() {
        return 50F * updatesPerSecond / ticksPerSecond;
    }

    public float getLoadLevel() {
        return 50F * framesPerSecond / ticksPerSecond;
    }
}

package com.belriza.game.pharaohssolitaire;

/**
 * The frame loop: each frame it asks its listener to update (onEnter) and then to paint
 * (onLeave), until exit() is called. Its thread keeps the pace and runs each frame on the AWT
 * event thread, where the key and mouse listeners run too, so the two never overlap.
 */
public class GameState implements Runnable {
    public AssetListener listener;
    /** Milliseconds per frame */
    public long period;
    private volatile Thread thread;

    public GameState(AssetListener listener, int framesPerSecond) {
        this.listener = listener;
        this.period = 1000L / Math.max(1, framesPerSecond);
    }

    public void start() {
        if (thread == null) {
            thread = new Thread(this, "frames");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Runs one frame: update, then paint.
     */
    public void tick() {
        listener.onEnter(this);
        listener.onLeave(this);
    }

    /**
     * Ends the loop after the frame in progress.
     */
    public void exit() {
        thread = null;
    }

    public boolean isRunning() {
        return thread != null;
    }

    public void run() {
        long next = System.currentTimeMillis();
        while (thread == Thread.currentThread()) {
            try {
                java.awt.EventQueue.invokeAndWait(new Runnable() {
                    public void run() {
                        tick();
                    }
                });
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
            next += period;
            long wait = next - System.currentTimeMillis();
            if (wait < 0) {
                // Fell behind: start counting again from now instead of rushing frames.
                next = System.currentTimeMillis();
                wait = 1;
            }
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}

/*
 * Runs one Runnable on two threads: the tick thread counts fixed intervals into tickCount, and the
 * update thread turns each new tick into an update() call, capped at maxCatchUp per pass, then
 * calls render() and sleeps 10 ms. stop() ends both loops by clearing the thread fields each loop
 * compares itself against.
 */
package com.belriza.game.snake;

/**
 * A wrapper used to separate rendering and updating the game.
 */
public class GameTimer extends BaseTimer implements Runnable
{
    public void run() {
        if(Thread.currentThread() == tickThread) {
            Thread t = Thread.currentThread();

            while(tickThread == t) {
            	try {
					Thread.sleep(sleepMillis);
					// Only the tick thread writes tickCount; an interrupted sleep is swallowed and
					// that tick is not counted.
					tickCount++;
				} catch (Exception e) {
				}
            }
        } else if(Thread.currentThread() == updateThread) {
            Thread t = Thread.currentThread();
            int last = tickCount;
            int delta;

            while(updateThread == t) {
                // Ticks elapsed since the last pass
                delta = tickCount - last;

                last += delta;

                // At most maxCatchUp updates run per pass. Ticks beyond that are dropped
                // instead of replayed.
                for(int i=0; i<delta && i<maxCatchUp; i++)
                    update();

                // Render the scene
                render();

                try {
                    Thread.sleep(10);
                    Thread.yield();
                } catch(InterruptedException ie) { ; }
            }
        }
    }

   public int ticksPerSecond;
   public int sleepMillis;
   public volatile int tickCount;
   public int frameCount;
   public int maxCatchUp;
   public volatile Thread updateThread = null;
   public volatile Thread tickThread = null;

   /**
    * For example 30 ticks give a 33 ms sleep; 0 ticks throws ArithmeticException.
    */
   public GameTimer(int ticks, int maxCatchUp) {
      super();

      ticksPerSecond = ticks;
      sleepMillis = 1000/ticks;
      this.maxCatchUp = maxCatchUp;
   }

   public GameTimer(int ticks) {
      this(ticks,10);
   }

   public void start() {
      // Guarded by updateThread, so a second start before stop is ignored.
      if(this.updateThread == null) {
          updateThread = new Thread(this);
          updateThread.start();
          tickThread = new Thread(this);
          tickThread.start();
      }
   }

   public void stop() {
    // Neither thread is interrupted; each exits after its current sleep or pass.
    if(updateThread != null) {
        updateThread = null;
    }
    if(tickThread != null) {
        tickThread = null;
    }
   }

   public void reset() {
      super.reset();

      frameCount = 0;
      tickCount = 0;
   }

}

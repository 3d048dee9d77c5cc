/*
 * Drives a game loop on two threads sharing one Runnable. The tick thread sleeps frameDelay and
 * counts elapsed ticks in tickCount, and the render thread catches up by calling tick once per
 * counted tick and then render once. pacingMode, read by both loops, trades wake-ups for larger
 * steps; when skipping is on, tick compares the measured rate with tickLag every checkInterval
 * ticks and escalates the mode. start launches both threads, and stop only clears their fields,
 * which ends each loop on its next check.
 */
package com.belriza.game.mirrormagic;

public class TickThread extends Dispatcher implements Runnable {
  public int ticksPerSecond;
  public int frameDelay;
  public boolean skipping;
  public float tickLag;
  public volatile Thread tickThread = null;
  public volatile Thread renderThread = null;
  
  public volatile int pacingMode; /* 1 = one tick per frame delay, 2 = two ticks per double delay, 3 = as 2 but the render loop only yields */
  
  public volatile int tickCount;

  public TickThread (int ticksPerSecond, double requestedLagTime) {
    this.ticksPerSecond = ticksPerSecond;
    // E.g. 25 ticks per second give a 40 ms frame delay; 0 throws ArithmeticException.
    frameDelay = 1000/ticksPerSecond;
    // Rate threshold for escalation; e.g. 25 ticks and 0.8 give 20.
    tickLag = (int)(ticksPerSecond*requestedLagTime);
    pacingMode = 1;
    // Escalation stays off until skipping is set to true.
    skipping = false;
  }
  
        // Tick methods
        
        public void tick () {
            super.tick ();
            
            if (skipping && tickIndex%super.checkInterval == 0) {
                if (getMeasuredRate () < tickLag)
                    escalatePacing ();
            }
        }
      
        // Run
        
        public void run () {
            // Both threads run this method and pick their loop by identity.
            if (Thread.currentThread () == tickThread) {
                Thread ownerThread = Thread.currentThread ();
                while (tickThread == ownerThread) {
                    try {
                        switch (pacingMode) {
                            case 1:
                                Thread.sleep (frameDelay*1);
                                tickCount++;
                                break;
                            // Modes 2 and 3 sleep twice as long and count two ticks, keeping the
                            // tick rate with half the wake-ups.
                            case 2:
                                Thread.sleep (frameDelay*2);
                                tickCount += 2;
                                break;
                            case 3:
                                Thread.sleep (frameDelay*2);
                                tickCount += 2;
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
            }
            if (Thread.currentThread () == renderThread) {
                Thread ownerThread = Thread.currentThread ();
                int last = tickCount;
                int delta;
                while (renderThread == ownerThread) {
                    // Ticks missed since the last pass are replayed in order, then drawn once.
                    delta = tickCount-last;
                    last += delta;
                    for (int i=0;i<delta;i++) {
                        tick ();
                    }
                    if (delta > 0)
                        render ();
                    try {
                        switch (pacingMode) {
                            case 1: 
                                Thread.sleep (10);
                                break;
                            case 2:
                                Thread.sleep (10);
                                break;
                            // Mode 3 only yields, so the render loop polls tickCount as fast as
                            // the scheduler allows.
                            case 3:
                                Thread.yield ();
                                break;
                        }
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        
        // Starts and stop
        
        public void start () {
            // Guarded on renderThread, so a second start while running creates no more threads.
            if (renderThread == null) {
                renderThread = new Thread (this);
                renderThread.start ();
                tickThread = new Thread (this);
                tickThread.start ();
            }
        }
        
        public void stop () {
            // No interrupt or join: each thread finishes its current sleep and then sees that its
            // field no longer matches itself.
            if (renderThread != null) {
                renderThread = null;
            }
            if (tickThread != null) {
                tickThread = null;
            }
        }

        // Pacing
  
  private void escalatePacing () {
    // Mode 1 goes to 2, and mode 2 goes to 3 and turns skipping off, so no more checks run; mode 3
    // stays.
    switch (pacingMode) {
      case 1:
        pacingMode = 2;
        break;
      case 2:
        pacingMode = 3;
        skipping = false;
        break;
    }
  }
}

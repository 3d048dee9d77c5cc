/*
 * The same run method serves two threads, told apart by comparing the current thread with the
 * volatile fields. The timer thread sleeps and adds to ticks. The update thread replays each new
 * tick through tick() and then calls onTicked once per pass. From mode 2 on, the timer waits two
 * intervals per step, and in mode 3 the update loop yields instead of sleeping.
 */
package com.belriza.game.caramba;

/**
 * Frame timer with one thread counting elapsed ticks and another running them.
 * The pacing mode steps up when the current frame stays below the tick limit.
 */
public class FrameTimer extends Screen implements Runnable {
  public float tickLimit;
  public volatile Thread updateThread = null;
  public int tickMillis;
  public volatile int mode;
  public int fps;
  public boolean running;
  public volatile int ticks;
  public volatile Thread timerThread = null;

  public FrameTimer(int targetFps, double tickRatio) {
    fps = targetFps;
    // For example, fps 50 gives 20 ms per tick, and tickRatio 0.8 gives a limit of 40.
    tickMillis = 1000 / fps;
    tickLimit = (int)(fps * tickRatio);
    mode = 1;
    running = false;
  }

  @Override
  public void tick() {
    super.tick();
    // Checked every tickInterval ticks; reaching mode 3 clears running, which ends the stepping.
    if (running && (tickCount % tickInterval == 0) && (currentFrame() < tickLimit)) {
      advanceMode();
    }
  }

  @Override
  public void run() {
    if (Thread.currentThread() == timerThread) {
      Thread local = Thread.currentThread();

      // Exits once the field no longer holds this thread.
      while (timerThread == local) {
        try {
          switch (mode) {
          case 1:
            Thread.sleep(tickMillis * 1L);
            ticks++;
            break;
          case 2:
            // Modes 2 and 3 sleep two intervals and add two ticks, so the count stays in step with
            // time.
            Thread.sleep(tickMillis * 2L);
            ticks += 2;
            break;
          case 3:
            Thread.sleep(tickMillis * 2L);
            ticks += 2;
            break;
          }
        } catch (Exception e) {
        }
      }
    } else if (Thread.currentThread() == updateThread) {
      int frameTicks;
      int elapsed;
      Thread local = Thread.currentThread();
      elapsed = ticks;

      while (updateThread == local) {
        // Counts the ticks that arrived since the last pass: ticks 10 with elapsed 7 runs tick()
        // three times.
        frameTicks = ticks - elapsed;
        elapsed += frameTicks;

        for (int i = 0; i < frameTicks; i++) {
          tick();
        }

        if (frameTicks > 0) {
          onTicked();
        }

        try {
          switch (mode) {
          case 1:
            Thread.sleep(10L);
            break;
          case 2:
            Thread.sleep(10L);
            break;
          case 3:
            Thread.yield();
            break;
          }
        } catch (InterruptedException e) {
        }
      }
    }
  }

  public void start() {
    if (updateThread == null) {
      // Each field is assigned before start, so the new thread finds itself in its identity check.
      updateThread = new Thread(this);
      updateThread.start();
      timerThread = new Thread(this);
      timerThread.start();
    }
  }

  /**
   * Nothing is interrupted; each thread notices on its next loop check, after its current sleep.
   */
  public void stop() {
    if (updateThread != null) {
      updateThread = null;
    }

    if (timerThread != null) {
      timerThread = null;
    }
  }

  private void advanceMode() {
    // Mode 3 is terminal.
    switch (mode) {
    case 1:
      mode = 2;
      break;
    case 2:
      mode = 3;
      running = false;
      break;
    }
  }
}

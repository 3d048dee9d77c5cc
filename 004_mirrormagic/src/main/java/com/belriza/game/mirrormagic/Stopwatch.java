/*
 * Measures milliseconds since startTime plus an accumulated offset; reset zeroes both, start moves
 * the base without clearing accumulated, and snapshot stores the current total into accumulated.
 */
package com.belriza.game.mirrormagic;

public class Stopwatch {
  public long accumulated;
  public long startTime;
  
  public Stopwatch() {
    reset();
  }
  
  public long getElapsed() {
    long total = System.currentTimeMillis() - startTime + accumulated;
    if (total < 0)
      throw new RuntimeException("Error: Stopwatch encountered negative time!");
    return total;
  }
  
  public void reset() {
    accumulated = 0;
    startTime = System.currentTimeMillis();
  }
  
  public void start() {
    startTime = System.currentTimeMillis();
  }
  
  public long snapshot() {
    accumulated = getElapsed();
    return accumulated;
  }
}

package com.belriza.game.snapshot;

import java.util.Random;

/**
 * An int kept masked in memory, so the score, level and times are not plain values there.
 * set/get and setValue/getValue are the same pair of operations.
 */
public class Counter {
   private static Random random = new Random();
   private int mask = random.nextInt();
   private int masked = mask;

   public Counter () {
   }

   public Counter (int aValue) {
      set(aValue);
   }

   public synchronized void set (int aValue) {
      mask = random.nextInt();
      masked = aValue ^ mask;
   }

   public synchronized int get () {
      return masked ^ mask;
   }

   public void setValue (int aValue) {
      set(aValue);
   }

   public int getValue () {
      return get();
   }

   public String toString () {
      return String.valueOf(get());
   }
}

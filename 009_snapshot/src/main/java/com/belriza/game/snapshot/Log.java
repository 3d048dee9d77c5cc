package com.belriza.game.snapshot;

/**
 * Console log, switched on by the settings.
 */
public class Log {
   public static boolean enabled = false;
   public static int level = 0;

   public static void setLevel (int aLevel) {
      level = aLevel;
   }

   /** Flow trace, printed at level 1 and above. */
   public static void print (String aText) {
      if (enabled && level >= 1) {
         System.out.println(aText);
      }
   }

   /** Information, printed whenever the log is on. */
   public static void info (String aText) {
      if (enabled) {
         System.out.println(aText);
      }
   }
}

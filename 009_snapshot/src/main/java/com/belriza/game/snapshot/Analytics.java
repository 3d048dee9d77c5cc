package com.belriza.game.snapshot;

/**
 * Stand-in for the site's visitor tracking, which is not part of this project: the game calls it
 * once its settings are read, unless the settings switch tracking off. It sends nothing.
 */
public class Analytics {

   public static void track (GameCanvas aCanvas) {
   }
}

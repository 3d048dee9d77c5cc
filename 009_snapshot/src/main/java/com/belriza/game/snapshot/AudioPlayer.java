/*
 * Starts and loops audio clips while keeping a list of each clip at most once, so releaseAll can
 * stop every clip still listed. stop takes a clip off the list.
 */
package com.belriza.game.snapshot;

import java.applet.AudioClip;
import java.util.Vector;

/**
 * Plays audio clips and remembers them, so releaseAll can stop them all.
 */
public class AudioPlayer {
   private Vector clips = new Vector();

   public void play (AudioClip aClip) {
      remember(aClip);
      aClip.play();
   }

   public void loop (AudioClip aClip) {
      remember(aClip);
      aClip.loop();
   }

   public void stop (AudioClip aClip) {
      aClip.stop();
      clips.removeElement(aClip);
   }

   public void releaseAll () {
      for (int i = 0; i < clips.size(); i++) {
         ((AudioClip)clips.elementAt(i)).stop();
      }
      clips.removeAllElements();
   }

   private void remember (AudioClip aClip) {
      // Keeping each clip listed once means the single removeElement in stop removes it fully.
      if (!clips.contains(aClip)) {
         clips.addElement(aClip);
      }
   }
}

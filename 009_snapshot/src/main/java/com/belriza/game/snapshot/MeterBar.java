package com.belriza.game.snapshot;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A number over a piece of the background that counts toward its value, a step per frame.
 */
public class MeterBar extends RectSprite {
   private AnimatedCounter label;

   public MeterBar (Image aBackground, String aArea, Font aFont) {
      // The bounds come from a counter with the same area, because super must be called first.
      super(new AnimatedCounter(aArea).getBounds(), aBackground);
      label = new AnimatedCounter(aArea);
      label.setStyle(aFont);
   }

   /** Shows the value at once, without counting. */
   public void reset (int aValue) {
      label.value = aValue;
      label.setTarget(aValue);
      markDirty();
   }

   public void setValue (int aValue) {
      if (aValue != label.target) {
         label.setTarget(aValue);
         markDirty();
      }
   }

   public int getShownValue () {
      return label.value;
   }

   public void drawState (Graphics g) {
      label.step();
      label.draw(g);
      if (label.value != label.target) {
         markDirty();
      }
   }
}

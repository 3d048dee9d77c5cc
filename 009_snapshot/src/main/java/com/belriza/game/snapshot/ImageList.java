package com.belriza.game.snapshot;

import java.util.Vector;

/**
 * A growing list of images or pixel buffers, safe to add to while another thread reads.
 */
public class ImageList {
   private Vector items = new Vector();

   public void add (Object aItem) {
      items.addElement(aItem);
   }

   public Object get (int aIndex) {
      return items.elementAt(aIndex);
   }

   public int size () {
      return items.size();
   }
}

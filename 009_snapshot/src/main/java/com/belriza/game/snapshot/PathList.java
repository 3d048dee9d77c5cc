package com.belriza.game.snapshot;

import java.util.Vector;

/**
 * A list of resource paths.
 */
public class PathList {
   private Vector paths = new Vector();

   public void add (String aPath) {
      paths.addElement(aPath);
   }

   public String get (int aIndex) {
      return (String)paths.elementAt(aIndex);
   }

   /** Takes out the path at the index. */
   public void removeAt (int aIndex) {
      paths.removeElementAt(aIndex);
   }

   public int size () {
      return paths.size();
   }
}

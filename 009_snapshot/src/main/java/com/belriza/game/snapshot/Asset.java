package com.belriza.game.snapshot;

/**
 * Base of the loadable resources: a type, a name and a path, with the load state.
 */
public class Asset implements Resource {
   public static final int TYPE_UNKNOWN = 0;
   public static final int TYPE_IMAGE = 1;
   public static final int TYPE_SOUND = 2;
   public static final int TYPE_PIXELS = 3;

   public int type;
   public String name;
   public String path;
   public int attempts = 0;
   public boolean loaded = false;

   public Asset (int aType, String aName, String aPath) {
      type = aType;
      name = aName;
      path = aPath;
   }

   public String getName () {
      return name;
   }

   public String getPath () {
      return path;
   }

   /** True once a load has succeeded. */
   public boolean isEnabled () {
      return loaded;
   }

   public boolean load () {
      return true;
   }

   public void unload () {
   }
}

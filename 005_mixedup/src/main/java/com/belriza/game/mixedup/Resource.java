/*
 * Base for loadable resources that holds a type code, name, path, attempt count and loaded flag.
 * The default load does nothing but report success, and reset and unload do nothing. Subclasses
 * override load to fetch the resource and set loaded.
 */
package com.belriza.game.mixedup;

public abstract class Resource implements Loadable
{
   public final static int TYPE_UNKNOWN = 0;
   public final static int TYPE_IMAGE = 1;
   public final static int TYPE_SOUND = 2;
   public final static int TYPE_TEXT = 3;
   
   public int type;
   public String name = null;
   public String path = null;
   /**
    * Counts load calls, but only where a subclass increments it; the base load never does.
    */
   public int attempts = 0;
   
   public boolean loaded = false;
   
   public Resource(int type, String name, String path)
   {
      this.type = type;
      this.name = name;
      this.path = path;
   }

   public boolean isLoaded()
   {
      return loaded;
   }
   
   public String getName()
   {
      return name;
   }
   
   public String getPath()
   {
      return path;
   }

   public boolean load()
   {
      return true;
   }

   public void reset()
   {
   }

   public void unload()
   {
   }
}

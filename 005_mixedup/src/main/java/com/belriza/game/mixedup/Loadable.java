/*
 * Contract for named resources addressed by a path that can be loaded, reset and unloaded.
 */
package com.belriza.game.mixedup;

public interface Loadable
{
   public String getName();
   public String getPath();
   public boolean load();
   public void reset();
   public void unload();
}

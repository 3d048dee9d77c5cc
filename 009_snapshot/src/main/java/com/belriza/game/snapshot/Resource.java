package com.belriza.game.snapshot;

/**
 * Something a ResourceLoader loads by name from a path.
 */
public interface Resource {

   public String getName ();

   public String getPath ();

   /**
    * Loads the resource.
    * @return <code>true</code> if it loaded
    */
   public boolean load ();

   /** Releases what load took. */
   public void unload ();
}

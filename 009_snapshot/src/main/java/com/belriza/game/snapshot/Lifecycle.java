package com.belriza.game.snapshot;

/**
 * Lifecycle interface.
 * Use this interface to get notified of resources being loaded and unloaded.
 */
public interface Lifecycle {

   /**
    * Called with the loader that has just finished loading aResource.
    */
   public void onResourceLoaded (ResourceLoader aLoader, Resource aResource);

   public void onResourceUnloaded (ResourceLoader aLoader, Resource aResource);

}

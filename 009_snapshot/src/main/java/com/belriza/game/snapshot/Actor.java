package com.belriza.game.snapshot;

/**
 * Something on screen that nodes move, show and hide.
 */
public interface Actor {

   public void setX (int aX);

   public void setY (int aY);

   public boolean isVisible ();

   public void setVisible (boolean aVisible);

   public void setEnabled (boolean aEnabled);

   /** Asks for the actor to be drawn again. */
   public void refresh ();
}

/*
 * A single method that copies a stored position onto the objects an implementor drives.
 */
package com.belriza.game.caramba;

public abstract interface Syncable {
  public abstract void syncPosition();
}

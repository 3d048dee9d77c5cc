/*
 * Callback through which a scene receives Message objects.
 */
package com.belriza.game.pharaohssolitaire;

public interface MessageListener {

 public void onMessage(Message message);
}

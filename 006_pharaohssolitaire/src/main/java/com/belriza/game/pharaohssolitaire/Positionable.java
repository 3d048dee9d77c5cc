/*
 * Lets a component have its x and y coordinates set separately.
 */
package com.belriza.game.pharaohssolitaire;

public interface Positionable {
	public void setY(int y);
	public void setX (int x);
}

/*
 * Lets a caller move an object by setting x and y separately.
 */
package com.belriza.game.pixelpanic;

public interface Positionable {
	public void setX(int x);

	public void setY(int y);
}

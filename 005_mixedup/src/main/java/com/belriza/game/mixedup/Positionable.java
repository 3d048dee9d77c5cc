package com.belriza.game.mixedup;

/**
 * Something a mover can place.
 */
public interface Positionable {
	public void setX(int x);

	public void setY(int y);
}

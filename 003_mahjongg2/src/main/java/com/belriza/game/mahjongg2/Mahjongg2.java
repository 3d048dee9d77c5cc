package com.belriza.game.mahjongg2;

/**
 * Adds no members of its own; all behaviour is inherited from GameApplet.
 */
public class Mahjongg2 extends GameApplet
{
	public Mahjongg2()
	{
	}
}

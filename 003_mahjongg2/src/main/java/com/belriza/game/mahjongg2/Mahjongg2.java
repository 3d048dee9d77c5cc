package com.belriza.game.mahjongg2;

/**
 * Adds no members of its own; all behaviour is inherited from BaseApplet.
 */
public class Mahjongg2 extends BaseApplet
{
	public Mahjongg2()
	{
	}
}

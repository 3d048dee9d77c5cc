/*
 * Two tiles held as one pair, such as the board's random pick.
 */
package com.belriza.game.mahjongg2;

public class TilePair
{
	public Tile first;
	public Tile second;

	public TilePair(Tile first, Tile second)
	{
		this.first = first;
		this.second = second;
	}
}

/*
 * A grid cell's x and y together with a layer index.
 */
package com.belriza.game.mahjongg2;

public class TilePosition
{
	public int x;
	public int y;
	public int layer;

	public TilePosition(int x, int y, int layer)
	{
		this.x = x;
		this.y = y;
		this.layer = layer;
	}
}

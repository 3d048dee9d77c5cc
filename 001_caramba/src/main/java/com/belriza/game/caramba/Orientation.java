package com.belriza.game.caramba;

/** A direction in space, turned by Rotation. */
public class Orientation
{
	public float x;
	public float y;
	public float z;

	public Orientation(float x, float y, float z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
	}
}

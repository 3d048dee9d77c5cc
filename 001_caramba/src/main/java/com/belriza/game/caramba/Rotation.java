/*
 * Builds 3x3 rotations about the x, y or z axis, chains them with multiply and turns an
 * Orientation with apply; the nine entries are kept row by row in one array.
 */
package com.belriza.game.caramba;

/** A 3x3 rotation matrix. */
public class Rotation
{
	private final float[] m;

	private Rotation(float[] m)
	{
		this.m = m;
	}

	public static Rotation fromX(float a)
	{
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		return new Rotation(new float[] { 1, 0, 0, 0, c, -s, 0, s, c });
	}

	public static Rotation fromY(float a)
	{
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		return new Rotation(new float[] { c, 0, s, 0, 1, 0, -s, 0, c });
	}

	public static Rotation fromZ(float a)
	{
		float c = (float) Math.cos(a), s = (float) Math.sin(a);
		return new Rotation(new float[] { c, -s, 0, s, c, 0, 0, 0, 1 });
	}

	/**
	 * Returns this times o, so the result turns a vector by o first and then by this; entry (i, j)
	 * is row i of this dotted with column j of o.
	 */
	public Rotation multiply(Rotation o)
	{
		float[] r = new float[9];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				r[i * 3 + j] = m[i * 3] * o.m[j] + m[i * 3 + 1] * o.m[3 + j] + m[i * 3 + 2] * o.m[6 + j];
		return new Rotation(r);
	}

	public Orientation apply(Orientation v)
	{
		return new Orientation(m[0] * v.x + m[1] * v.y + m[2] * v.z,
				m[3] * v.x + m[4] * v.y + m[5] * v.z,
				m[6] * v.x + m[7] * v.y + m[8] * v.z);
	}
}

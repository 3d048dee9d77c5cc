/*
 * Mutable 2D float vector with static helpers. The Into forms write into a caller-supplied vector,
 * which may also be one of the inputs since each component is read before it is written, letting
 * callers reuse scratch objects; subtract and scale return a new vector.
 */
package com.belriza.game.caramba;

public class Vec2
{
	public Vec2(final Vec2 copy)
	{
		this.x = copy.x;
		this.y = copy.y;
	}
	
	public Vec2(final float x, final float y)
	{
		this.x = x;
		this.y = y;
	}
	
	public Vec2()
	{
		this.x = this.x;
		this.y = this.y;
	}
	
	public static Vec2 subtract(final Vec2 first, final Vec2 second)
	{
		final Vec2 out = new Vec2();
		subtractInto(first, second, out);
		return out;
	}
	
	public static void subtractInto(final Vec2 first, final Vec2 second, final Vec2 out)
	{
		out.x = first.x - second.x;
		out.y = first.y - second.y;
	}
	
	public static float dot(final Vec2 a, final Vec2 b)
	{
		return a.x * b.x + a.y * b.y;
	}
	
	public static float length(final Vec2 vec)
	{
		return (float)Math.sqrt(lengthSquared(vec));
	}
	
	public float length()
	{
		return length(this);
	}
	
	/**
	 * A zero-length vector is left unchanged instead of being divided by zero.
	 */
	public static void normalize(final Vec2 vec)
	{
		final float len = length(vec);
		if (len != 0.0)
		{
			vec.x /= len;
			vec.y /= len;
		}
	}
	
	public void normalize()
	{
		normalize(this);
	}
	
	public static Vec2 scale(final Vec2 a, final float b)
	{
		final Vec2 out = new Vec2();
		scaleInto(a, b, out);
		return out;
	}
	
	public static void scaleInto(final Vec2 a, final float b, final Vec2 out)
	{
		out.x = a.x * b;
		out.y = a.y * b;
	}
	
	public static float lengthSquared(final Vec2 vec)
	{
		return vec.x * vec.x + vec.y * vec.y;
	}
	
	public float lengthSquared()
	{
		return lengthSquared(this);
	}
	
	public static void addInto(final Vec2 first, final Vec2 second, final Vec2 out)
	{
		out.x = first.x + second.x;
		out.y = first.y + second.y;
	}
	
	@Override
	public String toString()
	{
		return "(" + this.x + ", " + this.y + ")";
	}
	
	public float x;
	public float y;
}

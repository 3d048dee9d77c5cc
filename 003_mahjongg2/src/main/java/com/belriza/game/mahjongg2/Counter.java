package com.belriza.game.mahjongg2;

/**
 * An int value handed to the score submission.
 */
public class Counter
{
	private int value;

	public int getValue()
	{
		return value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}
}

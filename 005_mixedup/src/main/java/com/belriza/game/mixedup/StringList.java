/*
 * A growable list of strings over a public array, where only the first size slots hold entries and
 * freed slots are set to null.
 */
package com.belriza.game.mixedup;

public class StringList
{
	public String[] array;
	public int size;
	public int delta;

	public StringList()
	{
		this(10, 10);
	}

	public StringList(int i, int increment)
	{
		size = 0;
		array = new String[i];
		size = 0;
		delta = increment;
	}

	public String get(int i)
	{
		if(i >= size)
			throw new ArrayIndexOutOfBoundsException(i);
		else
			return array[i];
	}

	public void add(String s)
	{
		ensureCapacity();
		array[size++] = s;
	}

	public String removeAt(int i)
	{
		if(i >= size)
			throw new ArrayIndexOutOfBoundsException(i);
		String s = array[i];
		array[i] = null;
		// Shifts later entries left: with size 4 and i 1, entries 2 and 3 move to 1 and 2.
		System.arraycopy(array, i + 1, array, i, size - (i + 1));
		size--;
		array[size] = null;
		return s;
	}

	public void clear()
	{
		for(int i = 0; i < size; i++)
			array[i] = null;

		size = 0;
	}

	public int capacity()
	{
		return array.length;
	}

	public int size()
	{
		return size;
	}

	public String toString()
	{
		return join(", ");
	}

	public String join(String s)
	{
		String s1 = "";
		for(int i = 0; i < size; i++)
			if(i != size - 1)
				s1 = s1 + array[i] + s;
			else
				s1 = s1 + array[i];

		return s1;
	}

	public void ensureCapacity()
	{
		// Grows by delta only when full; with delta 0 or less the array does not grow, and add
		// then throws.
		if(size >= array.length)
		{
			String expanded[] = new String[array.length + delta];
			System.arraycopy(array, 0, expanded, 0, array.length);
			array = expanded;
		}
	}
}

/*
 * Keeps a growable list of ints in a plain array whose first size slots are in use; add calls grow
 * before each write, and grow enlarges the array by growStep slots once it is full.
 */
package com.belriza.game.pixelpanic;

public class IntList
{
	public int[] items;
	public int size = 0;
	public int growStep;

	public IntList()
	{
		this(10,10);
	}

	public IntList(int size, int growStep)
	{
		items = new int[size];
		this.size = 0;
		this.growStep = growStep;
	}

	public int get(int index)
	{
		if(index >= size)
		{
			throw new ArrayIndexOutOfBoundsException(index);
		}

		return items[index];
	}

	public void add(int n)
	{
		grow();
		items[size++] = n;
	}

	public int removeAt(int index)
	{
		if(index >= size)
		{
			throw new ArrayIndexOutOfBoundsException(index);
		}

		int n = items[index];
		// Shifts every element after index one place left to close the gap; removing the last
		// element copies zero items.
		System.arraycopy(
			items,
			index+1,
			items,
			index,
			size - (index + 1));
		size--;

		return n;
	}

	public void clear()
	{
		// Leaves the array and its old values in place; only the count goes back to zero.
		size = 0;
	}

	public int indexOf(int n)
	{
		return indexOf(n, 0);
	}

	public int indexOf(int n, int offset)
	{
		for(int i = offset; i < size; i++)
		{
			if(items[i] == n)
			{
				return i;
			}
		}

		return -1;
	}

	public int getSize()
	{
		return size;
	}

	public String toString()
	{
		String str = "";
		for(int i=0;i<size;i++)
		{
			if(i!=size-1)
			{
				str = new StringBuffer(str).append(items[i]).append(", ").toString();
			} else
			{
				str = str + items[i];
			}
		}

		return str;
	}

	public void copyTo(int[] ary)
	{
		System.arraycopy(items, 0, ary, 0, size);
	}

	public int[] toArray()
	{
		int[] ary = new int[getSize()];
		copyTo(ary);

		return ary;
	}

	public void grow()
	{
		if(size>=items.length)
		{
			// Example: 10 full slots and growStep 10 give a new 20-slot array holding the old 10
			// values.
			int[] newItems = new int[items.length + growStep];
			System.arraycopy(items, 0, newItems, 0 , items.length);
			items = newItems;
		}
	}
}

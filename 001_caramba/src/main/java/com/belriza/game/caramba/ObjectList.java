/*
 * Wraps a Vector of objects; remove drops only the first element equal to the argument, and get
 * throws on an index out of range.
 */
package com.belriza.game.caramba;

import java.util.Vector;

/** A growable list of objects. */
public class ObjectList
{
	private final Vector items = new Vector();

	public void add(Object o)
	{
		items.addElement(o);
	}

	public void clear()
	{
		items.removeAllElements();
	}

	public Object get(int i)
	{
		return items.elementAt(i);
	}

	public void remove(Object o)
	{
		items.removeElement(o);
	}

	public int size()
	{
		return items.size();
	}
}

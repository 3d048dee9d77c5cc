/*
 * Wraps a Vector of strings with typed access; get and last cast each element back to String, and
 * last throws NoSuchElementException on an empty list.
 */
package com.belriza.game.caramba;

import java.util.Vector;

/** A list of text lines. */
public class LineList
{
	private final Vector lines = new Vector();

	public void add(String s)
	{
		lines.addElement(s);
	}

	public void addAll(LineList other)
	{
		for (int i = 0; i < other.size(); i++)
			add(other.get(i));
	}

	public String get(int i)
	{
		return (String) lines.elementAt(i);
	}

	public String last()
	{
		return (String) lines.lastElement();
	}

	public int size()
	{
		return lines.size();
	}

	public void clear()
	{
		lines.removeAllElements();
	}
}

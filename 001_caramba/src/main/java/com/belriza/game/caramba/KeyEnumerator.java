/*
 * Enumerates the children of an XML node that match a key, one lookup at a time through the
 * parent's findSibling. hasMoreElements looks ahead and caches the match in current, and
 * nextElement hands over that cached match instead of searching again.
 */
package com.belriza.game.caramba;

import java.util.Enumeration;

public class KeyEnumerator implements Enumeration
{
	public KeyEnumerator(final XmlNode parent, final String key)
	{
		this.next = parent.firstChild;
		this.key = key;
		this.peeked = false;
	}

	public boolean hasMoreElements()
	{
		if (!this.peeked && this.next == null)
		{
			return false;
		}
		if (!this.peeked)
		{
			this.current = this.next.parent.findSibling(this.key, this.next);
			this.next = ((this.current == null) ? null : this.current.nextSibling);
			this.peeked = true;
		}
		return this.current != null;
	}

	public Object nextElement()
	{
		if (!this.peeked)
		{
			this.current = this.next.parent.findSibling(this.key, this.next);
			this.next = ((this.current == null) ? null : this.current.nextSibling);
		}
		this.peeked = false;
		return this.current;
	}

	public XmlNode current;
	public XmlNode next;
	public String key;
	/**
	 * True while current holds a looked-up match not yet returned.
	 */
	public boolean peeked;
}

package com.belriza.game.mirrormagic;

/**
 * This class is a simple class that wraps an object's value and a specific tag.
 * The object's value is a reference, so it is not copied, just referenced.
 */
public class TaggedValue {
	/**
	 * The tag is not checked against the value's type.
	 */
	public int tag;
	public Object value;

	public TaggedValue(int i, Object obj) {
		this.tag = i;
		this.value = obj;
	}
}

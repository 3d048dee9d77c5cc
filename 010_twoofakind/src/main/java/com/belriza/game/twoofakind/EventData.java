/*
 * Carries an event type, the CardBoard it belongs to and up to four untyped arguments. The shorter
 * constructors fill the rest with null, the empty one gives type 0 and no owner, and no
 * constructor sets index.
 */
package com.belriza.game.twoofakind;

public class EventData {

	public int index, type;
	public Object first, second, third, fourth;
	public CardBoard owner;
	
	public EventData(int type, CardBoard owner, Object first) {
		this(type, owner, first, null, null, null);
	}
	
	public EventData(int type, CardBoard owner, Object first, Object second) {
		this(type, owner, first, second, null, null);
	}

	public EventData(int type, CardBoard owner, Object first, Object second, Object third) {
		this(type, owner, first, second, third, null);
	}

	public EventData(int type, CardBoard owner, Object first, Object second, Object third, Object fourth) {
		this.type = type;
		this.owner = owner;
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}
	
	public EventData() {
		this(0, null, null, null, null, null);
	}
}

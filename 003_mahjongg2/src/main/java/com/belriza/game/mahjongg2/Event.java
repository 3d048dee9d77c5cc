package com.belriza.game.mahjongg2;

/**
 * An input event held by InputQueue: the AWT event id and the event itself.
 */
public class Event
{
	public int type;
	public Object payload;

	public Event(int type, Object payload)
	{
		this.type = type;
		this.payload = payload;
	}
}

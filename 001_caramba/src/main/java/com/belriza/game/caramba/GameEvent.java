package com.belriza.game.caramba;

/**
 * Represents an in-game event with a type and a payload.
 */
public class GameEvent {
	/**
	 * No range is enforced here, and payload is stored as given, including null.
	 */
	public int type;

	public Object payload;

	/**
	 * Initializes this <code>GameEvent</code> to the type and payload given.
	 * 
	 * @param type
	 *            the type of event represented
	 * @param payload
	 *            the payload associated with this event
	 */
	public GameEvent(int type, Object payload) {
		this.type = type;
		this.payload = payload;
	}
}

/*
 * Fires its EventData through the manager once, without being visible, then sets state 2.
 */
package com.belriza.game.twoofakind;

public class EventAction extends Action {

	public EventData data;
	
	public EventAction(EventData data) {
		active = looping = false;
		visible = false;
		this.data = data;
	}

	public void run(int elapsed) {
		manager.fireEvent(data);
		state = 2;
	}
}

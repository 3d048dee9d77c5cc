package com.belriza.game.twoofakind;

public class MotionState {

	public float posX = 0.0f, posY = 0.0f;
	public float velocityX, velocityY, angle;
	
	public boolean hidden;
	public float prevX, prevY;
	public int frame, phase, layerIndex;
	public boolean locked, dirty, visible, flipping;
	public int state;
	/** size of the card in pixels */
	public int width, height;
	/** queued for a repaint, under the pointer, marked as selected */
	public boolean queued, hovered, selected;
	/** index of the card in its pile when last laid out */
	public int slotIndex;
	
	public MotionState() {
		// prev starts at -1, so hasMoved is true until the first commit.
		prevX = prevY = -1.0f;
		state = 0;
		frame = 0;
		locked = false;
		dirty = true;
		flipping = false;
		layerIndex = 0;
		phase = 0;
		hidden = false;
		velocityX = velocityY = 0.0f;
		angle = 0.0f;
		visible = true;
	}
	
	public boolean hasMoved() {
		return (posX != prevX) || (posY != prevY);
	}
	
	/**
	 * After commit, hasMoved stays false until posX or posY changes.
	 */
	public void commit() {
		prevX = posX;
		prevY = posY;
	}
}

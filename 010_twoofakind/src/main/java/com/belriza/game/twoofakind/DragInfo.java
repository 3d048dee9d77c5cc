package com.belriza.game.twoofakind;

import java.util.Vector;

/**
 * Rules and state of a card drag: the source pile, the dragged cards, and which drops count.
 */
public class DragInfo {
	public CardPile owner;
	public int count;
	/** Distance in pixels the pointer must move from the press before a drag starts. */
	public int threshold = 3;
	public Vector cards = new Vector();
	/** Only highlighted piles take a drop. */
	public boolean highlightOnly;
	/** A drop with no target pile is still reported. */
	public boolean allowNoTarget;
	/** The source must be draggable and the target accepting. */
	public boolean checkAccept;
	/** A drag may start from an empty pile. */
	public boolean allowEmpty;
	/** A face-down card may be dragged. */
	public boolean allowActive;
}

package com.belriza.game.twoofakind;

public class PileLayout {
	public float gapX = 0;
	public float gapY = 27;
	public float cardWidth = 27;
	public int visibleLimit = -1;
	public int totalCards = 52;
	public int cardCount = 0;
	public boolean faceDown = false;
	public boolean dragging = false;
	public float x = 0;
	public float y = 0;
	
	public float minSpacingX = 2;
	public float minSpacingY = 2;
	
	public boolean locked = false;
	
	public float scale = 1.0f;
	public float speed = 0.3f;
	/**
	 * Initializers run in order, so startSpeed and endScale copy speed and scale once; later
	 * changes to those do not follow.
	 */
	public float startSpeed = speed;
	public float endScale = scale;
	
	public boolean animating = false;

	/** marker drawn under the pile (1-6), 0 for none */
	public int kind = 0;
	/** the pile fans its cards out, fitting them into the space below it */
	public boolean active = false;
	/** each card gets a random offset; spacing gives it to the first card too */
	public boolean random = false;
	public boolean spacing = false;
	/** fanned layout: step of a face-down card, the largest step, the fitted step, and the step of a hovered card */
	public float slotSpacing = 0;
	public float maxSpacing = 0;
	public float fittedSpacing = 0;
	public float hidden = 0;
	
	public PileLayout() {
	}
}

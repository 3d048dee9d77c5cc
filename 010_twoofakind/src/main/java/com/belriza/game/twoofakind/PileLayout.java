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
	
	public PileLayout() {
	}
}

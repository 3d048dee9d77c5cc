package com.belriza.game.caramba;

import java.awt.Point;

/**
 * Represents an entity that has a logical position in two-dimensional space.
 */
public class PositionedSprite extends Behavior {
	public boolean alive;

	public boolean enabled;

	public boolean moving;

	/**
	 * Constructs a new positioned sprite at the coordinates given.
	 * 
	 * @param level
	 *            handle to the level controlling the entity
	 * @param x
	 *            x-coordinate
	 * @param y
	 *            y-coordinate
	 */
	public PositionedSprite(Level level, int x, int y) {
		// Field initialisers, including position, run after super returns, so setPosition can be
		// used only from here on.
		super(level);
		// Initialize the remaining attributes
		this.alive = true;
		this.enabled = true;
		this.moving = false;

		// Initialize the position
		this.setPosition(x, y);
	}

	/**
	 * Whether the positioned sprite is alive or not.
	 * 
	 * @return true if the sprite is alive, false otherwise
	 */
	public boolean isAlive() {
		return this.alive;
	}

	/**
	 * Whether the positioned sprite is enabled in game logic or not.
	 * 
	 * @return enabled state for game logic
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Sets the location of the positioned sprite.
	 * 
	 * @param x
	 *            the x-coordinate of the sprite location
	 * @param y
	 *            the y-coordinate of the sprite location
	 */
	public void setPosition(int x, int y) {
		// Keeps the integer point and the float accumulators equal. Writing only x or y leaves
		// position stale.
		this.position.x = x;
		this.position.y = y;
		this.x = x;
		this.y = y;
	}

	/**
	 * Internal position of the positioned sprite.
	 */
	public Point position = new Point();

	/** Floating point accumulator for integral X offset of the positioned sprite */
	public float x;

	/** Floating point accumulator for integral Y offset of the positioned sprite */
	public float y;
}

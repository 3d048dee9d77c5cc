/*
 * Moves the actor's sprite by an offset that grows by the velocity each update, only on the
 * enabled axes. createAtScene starts it at the actor's own position.
 */
package com.belriza.game.mirrormagic;

public class MovingSprite extends PositionedEffect {
	private float offsetX;
	private float offsetY;
	private float velocityX;
	private float velocityY;

	public MovingSprite(Actor actor, int x, int y, float ox, float vx,
			float oy, float vy) {
		super(actor, x, y);
		this.offsetX = ox;
		this.offsetY = oy;
		this.velocityX = vx;
		this.velocityY = vy;
	}

	public static MovingSprite create(Actor actor, int x, int y, float ox, float vx,
			float oy, float vy, int flags) {
		MovingSprite bar = new MovingSprite(actor, x, y, ox, vx, oy, vy);
		bar.setFlags(flags);
		actor.addEffect(bar);
		return bar;
	}

	public static MovingSprite createAtScene(Actor actor,
			float ox, float vx, float oy, float vy, int flags) {
		return create(actor, actor.getX(), actor.getY(), ox, vx, oy, vy, flags);
	}

	public void update() {
		// The position is measured from the sprite's current spot, so steps speed up: velocity 2
		// from offset 0 moves it by 0, 2, 4.
		position.x = (int) (sprite.getX() + offsetX);
		position.y = (int) (sprite.getY() + offsetY);

		offsetX = offsetX + velocityX;
		offsetY = offsetY + velocityY;
		if (isMovingX()) {
			sprite.setX(position.x);
		}
		if (isMovingY()) {
			sprite.setY(position.y);
		}
	}
}

package com.belriza.game.caramba;

/**
 * Moves an actor from one point to another, by speed of the way each update (0.1 takes ten
 * updates). Flags as for every behaviour: 2 holds back later ones, 4 kills the actor at the end.
 */
public class SparkEffects extends Behavior
{
	private int startX, startY, endX, endY;
	private float speed;
	private float progress;

	public SparkEffects(Actor actor, int x1, int y1, int x2, int y2, float speed)
	{
		super(actor);
		startX = x1;
		startY = y1;
		endX = x2;
		endY = y2;
		this.speed = speed;
	}

	public static SparkEffects spawn(Actor actor, int x1, int y1, int x2, int y2, float speed, int flags)
	{
		SparkEffects move = new SparkEffects(actor, x1, y1, x2, y2, speed);
		move.setActiveFlags(flags);
		actor.setPosition(x1, y1);
		actor.addBehavior(move);
		return move;
	}

	public void update()
	{
		progress += speed;
		if (progress >= 1.0f)
		{
			progress = 1.0f;
			addPendingFlags(2);
			if (hasActiveFlag(4))
				level.setDead(true);
		}
		level.setPosition((int) lerp(startX, endX, progress), (int) lerp(startY, endY, progress));
	}
}

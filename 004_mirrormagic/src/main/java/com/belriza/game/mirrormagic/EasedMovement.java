/*
 * Moves the actor's sprite along a polar path around the stored position. Each update passes
 * radius and angle progress to lerp and places the sprite with Math.cos and Math.sin, so angles
 * are in radians. It writes only the axes that isMovingX and isMovingY allow.
 */
package com.belriza.game.mirrormagic;

public class EasedMovement extends PositionedEffect {
	public int startRadius;
	public int endRadius;
	public float startAngle;
	public float endAngle;

	public float radiusSpeed;
	public float angleSpeed;

	public float radiusProgress;
	public float angleProgress;

	public EasedMovement(Actor actor, int x, int y, int sr, int er, float sa,
			float ea, float rs, float as) {
		super(actor, x, y);

		this.setStartRadius(sr);
		this.setEndRadius(er);

		this.setRadiusSpeed(rs);

		this.setStartAngle(sa);
		this.setEndAngle(ea);

		this.setAngleSpeed(as);
	}

	public static EasedMovement create(Actor actor, int x, int y, int sr, int er,
			float sa, float ea, float rs, float as, int flags) {
		EasedMovement bar = new EasedMovement(actor, x, y, sr, er, sa, ea, rs,
				as);
		bar.setFlags(flags);
		actor.addEffect(bar);
		return bar;
	}

	public void update() {

		float derivedR = lerp(startRadius, endRadius, radiusProgress);
		float derivedA = lerp(startAngle, endAngle, angleProgress);
		currentX = (float) (position.x + Math.cos(derivedA) * derivedR);
		currentY = (float) (position.y + Math.sin(derivedA) * derivedR);

		if (isMovingX()) {
			sprite.setX((int) currentX);
		}
		if (isMovingY()) {
			sprite.setY((int) currentY);
		}
		// finished was set at the end of the previous update, so the end point gets drawn once
		// more here before done flag 0x2 is added.
		if (finished == true) {
			this.addDoneFlags(0x2);
			if (this.hasFlag(4)) {
				this.sprite.setLooping(true);
			}
			return;
		}

		// Advance to the next one...
		radiusProgress += radiusSpeed;
		angleProgress += angleSpeed;
		// Clamping lets unequal speeds meet: with radius speed 0.5 and angle speed 0.25, radius
		// holds at 1 after two updates while angle needs four.
		radiusProgress = radiusProgress > 1.0f ? 1.0f : radiusProgress;
		angleProgress = angleProgress > 1.0f ? 1.0f : angleProgress;
		finished = radiusProgress >= 1.0f && angleProgress >= 1.0f;
	}

	public void setRadiusSpeed(float f) {
		this.radiusSpeed = f;
	}

	public void setStartRadius(int i) {
		this.startRadius = i;
	}

	public void setEndRadius(int i) {
		this.endRadius = i;
	}

	public void setAngleSpeed(float f) {
		this.angleSpeed = f;
	}

	public void setStartAngle(float f) {
		this.startAngle = f;
	}

	public void setEndAngle(float f) {
		this.endAngle = f;
	}
}

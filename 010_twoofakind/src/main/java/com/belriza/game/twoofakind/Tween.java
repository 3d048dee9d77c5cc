/*
 * Animates a CardPile sprite between two points. Each advance() adds speed to progress, eases it
 * with smoothstep, lays the pile out at the new position and, when flipping, turns its tiles.
 * owner must be set before the first advance.
 */
package com.belriza.game.twoofakind;

public class Tween {
	public CardPile sprite, target, other;
	public CardBoard owner;
	public float speed, progress, startX, endX;
	public float startY, endY;
	public boolean flipping, running, finished, paused, loop;
	
	public Tween() {
		sprite = new CardPile();
		running = finished = paused = false;
		loop = true;
		speed = 0.15f;
		progress = 0.0f;
		startX = endX = startY = endY = 0.0f;
		flipping = false;
	}
	
	public static float smoothstep(float t) {
		return t * t * (3 - t - t);
	}	
	
	public static float clamp(float value, float min, float max) {
		return (value <= min)? min: (value <= max)? value: max;
	}
	
	public static float lerp(float a, float b, float t) {
		return a + (t * (b - a));
	}
	
	public void start() {
		running = true;
		finished = false;
		progress = 0.0f;
	}
	
	public void advance() {
		if (finished) {
			return;
		}
		
		progress += speed;
		progress = clamp(progress, 0, 1);
		
		sprite.layout.x = lerp(startX, endX, smoothstep(progress));
		sprite.layout.y = lerp(startY, endY, smoothstep(progress));
		
		// With the default speed of 0.15, progress reaches 1 on the seventh call (1.05 clamped),
		// and that call still lays out the final position.
		if (progress >= 1) {
			complete();			
		}
		
		owner.layoutPile(sprite);
		owner.markPile(sprite);
		
		if (flipping) {
			float p = progress;
			
			for (int i = 0; i < sprite.size(); i++) {
				Tile tile = sprite.get(i);
				
				// Locked tiles turn from π back to 0 and the others from 0 to π, linearly in
				// progress rather than eased.
				if (tile.motion.locked) {
					tile.motion.angle = (float)((1 - p) * Math.PI);
				} else {
					tile.motion.angle = (float)(p * Math.PI);
				}
			}
		}
	}

	public void complete() {
		finished = true;
	}
	
	public void draw(Bitmap dst) {
		for (int i = 0; i < sprite.size(); i++) {
			Tile tile = sprite.get(i);
			owner.getTable().drawCardAt(dst, tile);
		}
	}
}

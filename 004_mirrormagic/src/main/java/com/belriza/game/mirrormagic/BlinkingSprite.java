/*
 * Builds a layer-4 cursor sprite from a snapshot and a pixel buffer, placed at a fixed offset from
 * an Actor, or at the offset itself when the actor is null. The constructor queues the sprite's
 * whole visibility schedule as effects. updateSprite, called each frame, keeps the sprite pinned
 * to the actor and removes it once the actor is removed.
 */
package com.belriza.game.mirrormagic;

public class BlinkingSprite
	extends CursorSprite {
	private Actor __sprite;
	private int __offsetX;
	private int __offsetY;
	private boolean __test;
	private int __frame;
	private static SeededRandom __random = new SeededRandom(System.currentTimeMillis());

	public BlinkingSprite(StateSnapshot snapshot, Actor sprite, PixelBuffer buffer, int offsetX, int offsetY, int maxDelay, boolean efx) {
		super(snapshot.settings);
		__sprite = sprite;
        __offsetX = offsetX;
        __offsetY = offsetY;
        __test = efx;
        setSourceRect(0, 0,
          snapshot.flags,
          snapshot.index);
		setLayer(4);
          
		if(sprite == null)
			setPosition(__offsetX, __offsetY);
		else
			setPosition(sprite.getX() + __offsetX, sprite.getY() + __offsetY);
		setSize(buffer.width, buffer.height);
		setScale(GameConstants.spriteScale);
		setColor(0xffffff);
        setBuffer(buffer);
		// Starts fully transparent, so nothing shows until the first fade runs.
		setAlpha(0);
		setFrame(0);
		// fade in after the delay, hold, then fade out again
		DelayEffect.create(this, maxDelay, 2);
		FadeEffect.createAt(this, 0, GameConstants.maxAlpha, 1.0f, 1);
		TimerEffect.createTimed(this, 35, 1);
		DelayEffect.create(this, 25, 2);
		FadeEffect.createAt(this, 255, 0, 0.20f, 4);
	}
	
	public void updateSprite(){
		// The counter advances only when efx is set, so the offset grows on frames 0, 2, 4 and so
		// on: one pixel per two updates.
		if(__test && __frame++ % 2 == 0)
			__offsetX++;
		if(__sprite != null){
			setX(__sprite.getX() + __offsetX);
			setY(__sprite.getY() + __offsetY);
			if(__sprite.isRemoved())
				setRemoved(true);
		}
	}

}

/*
 * Fires the actor's sprite either by wall time (mode 0, after more than interval ms) or by update
 * count (mode 1). It adds done flag 0x2 when the sprite reaches the state, index and count tested
 * below.
 */
package com.belriza.game.mirrormagic;

public class TimerEffect extends Effect {
	public int mode;
	public long interval;
	public long lastFired;
	public int count;
	public int remaining;

	public TimerEffect(Actor actor, long interval) {
		super(actor);
		this.setMode(0);
		this.interval = interval;
		this.lastFired = System.currentTimeMillis();
	}

	public TimerEffect(Actor actor, int count) {
		super(actor);
		this.setMode(1);
		this.count = count;
		this.remaining = count;
	}

	/**
	 * The int argument selects the counting constructor; createTimed's long selects the interval
	 * one.
	 */
	public static TimerEffect createCounted(Actor actor, int inter, int flags) {
		TimerEffect timer = new TimerEffect(actor, inter);
		timer.setFlags(flags);
		actor.addEffect(timer);
		return timer;
	}

	public static TimerEffect createTimed(Actor actor, long inter, int flags) {
		TimerEffect timer = new TimerEffect(actor, inter);
		timer.setFlags(flags);
		actor.addEffect(timer);
		return timer;
	}

	public void update() {
		switch (this.mode) {
		case 0:
			if (System.currentTimeMillis() - this.lastFired > this.interval) {
				this.lastFired = System.currentTimeMillis();
				sprite.fire();
			}
			break;
		case 1:
			// Fires every count + 1 updates: with count 2, remaining goes 1, 0, -1, then it fires
			// and resets to 2.
			this.remaining--;
			if (this.remaining < 0) {
				this.remaining = this.count;
				sprite.fire();
			}
			break;
		}

		if (this.sprite.getState() == 0
				&& ((this.sprite.getIndex() == 0 && (this.sprite.getCount() == 1)) || (this.sprite
						.getIndex() == this.sprite.getLength() - 1 && (this.sprite
						.getCount() == 0)))) {
			this.addDoneFlags(0x2);
			if (this.hasFlag(4)) {
				this.sprite.setLooping(true);
			}
		}

	}

	public void setMode(int i) {
		this.mode = i;
	}
}

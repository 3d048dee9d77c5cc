/*
 * Holds a level and two bit-flag sets, pending and active, that callers overwrite, OR into and
 * test by mask. update does nothing here, and subclasses override it. lerp and smoothstep are
 * interpolation helpers.
 */
package com.belriza.game.caramba;

public class Behavior {
    public Level	level;

    public int	pendingFlags;

    public int	activeFlags;

	public Behavior(Level level) {
		super();
		this.level = level;
	}

	public boolean hasActiveFlag(int i) {
		return (activeFlags & i) != 0;
	}

	public boolean hasPendingFlag(int i) {
		return (pendingFlags & i) != 0;
	}

	public float lerp(double l1, double l2, float s) {
		return (float) (l1 + s * (l2 - l1));
	}

	public void update() {
		
	}

	public void setActiveFlags(int i) {
		activeFlags = i;
	}

	public float smoothstep(float frac) {
		// Computes 3t² - 2t³, so 0.5 gives 0.5 and 0.25 gives 0.0625 * 2.5 = 0.15625.
		return frac * frac * (3 - frac - frac);
	}

	public void addActiveFlags(int PARTICLE_AI_UPDATE) {
		activeFlags |= PARTICLE_AI_UPDATE;
	}

	public void addPendingFlags(int i) {
        pendingFlags |= i;
	}
}

/*
 * Shows an integer as text that eases toward a target: each tick moves the value by a tenth of the
 * remaining gap, never less than 1, and rewrites the text. Setting text directly turns the easing
 * off until setTarget is called again.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;

public class AnimatedCounter extends TextLabel {
	
	public boolean animating;
	public boolean hideWhenZero = false;
	
	public int value;
	public int target;

	public AnimatedCounter(int start, String format) {
		
		super(String.valueOf(start), format);

		value = start;
		target = value;
		animating = true;
	}

	public AnimatedCounter(String format) {
		this(0, format);
	}

	/**
	 * With easing off, value jumps to v at once; otherwise only the target moves and tick closes
	 * the gap over later calls.
	 */
	public void setTarget(int v) {
		if (!animating) value = v;
		animating = true;
		target = v;

		if (value == target) super.setText(String.valueOf(value));
	}

	public void setText(String t) {
		animating = false;
		super.setText(t);
	}

	public void tick() {
		
		if (!animating) return;
		
		if (value < target) {
			// Going from 0 toward 100 shows 10, 19, 27 and so on. super.setText is used so the
			// override below does not clear animating.
			int delta = (target - value) / 10;
			if (delta <= 0) delta = 1;
			value += delta;
			super.setText(String.valueOf(value));
		}
		else if (value > target) {
			int delta = (value - target) / 10;
			if (delta <= 0) delta = 1;
			value -= delta;
			super.setText(String.valueOf(value));
		}
	}

	public void paint(Graphics g) {
		
		if (hideWhenZero) {
			
			if (value == 0) return;
		}
		super.paint(g);
	}

}

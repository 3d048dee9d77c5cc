/*
 * Sprite node drawing an easing number over a background, with bounds taken from a separate
 * counter built from the format only. Each paint ticks the counter and invalidates again while it
 * reports a change, so painting continues until the value reaches its target.
 */
package com.belriza.game.mixedup;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class ScoreLabel extends SpriteNode {
	
	private AnimatedCounter label;

	public ScoreLabel(Image bg, String format, Font f) {

		super(new AnimatedCounter(format).getBounds(), bg);
		
		label = new AnimatedCounter(format);
		label.setFont(f);
	}
	
	public void setValue(int v) {
		
		label.setTarget(v);
		
		label.tick();

		if (label.hasChanged()) invalidate();
	}

	public void paintContent(Graphics g) {

		label.tick();
		label.paint(g);

		if (label.hasChanged()) invalidate();
	}

}

/*
 * Sprite node holding a bar cut from the bg image that grows upward from the bottom. setProgress
 * jumps the bar to the new fraction and repaints the node when the bar reports dirty.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

public class ProgressBarNode extends SpriteNode {
	
	private ImageBar bar;

	public ProgressBarNode(Rectangle bounds, Image img, Image bg) {
		super(bounds,img);
		
		bar = new ImageBar(bg, bounds.x, bounds.y, (double)1, ImageBar.DIRECTION_UP);
	}
	
	public void paintContent(Graphics g) {
		
		bar.paint(g);
	}
	
	public void setProgress(double percent) {
		
		bar.setFractionNow(percent);
		
		if (bar.isDirty()) {
			
			invalidate();
		}
	}

}

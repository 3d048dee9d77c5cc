/*
 * Highlights a set of stage-relative rectangles with a four-state animation. startShrink either
 * shrinks a stage-wide frame down onto the rectangles or grows them back out. tick counts frames
 * and settles in the outline or hidden state, and paint draws the border, the in-between frames or
 * the plain outlines for the current state.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Rectangle;

public class RectangleHighlight {
	
	public static final int STATE_HIDDEN = 0;
	public static final int STATE_OUTLINE = 1;
	public static final int STATE_SHRINK_IN = 2;
	public static final int STATE_SHRINK_OUT = 3;
	
	private int state;
	private int frames;
	
	private Rectangle rects[];

	public RectangleHighlight() {

		setRects((Rectangle[])null);
	}

	public void setRects(Rectangle r[]) {
		rects = r;
		
		state = STATE_HIDDEN;
		frames = GameResources.setting21;
	}
	
	/**
	 * Only the hidden and outline states react, so a call during a shrink is ignored. Call
	 * setRects with an array first, since paintShrinking reads rects.length.
	 */
	public void startShrink() {
		
		switch (state) {
		case RectangleHighlight.STATE_HIDDEN:
			state = STATE_SHRINK_IN;
			frames = GameResources.setting21;
			break;
		case RectangleHighlight.STATE_OUTLINE:
			state = STATE_SHRINK_OUT;
			frames = 0;
			break;
		}
	}
	
	public void tick() {
		
		switch (state) {
		case STATE_SHRINK_IN:
			frames--;
			if (frames <= 0) {
				state = STATE_OUTLINE;
			}
			break;
		case STATE_SHRINK_OUT:
			frames++;
			if (frames >= GameResources.setting21) {
				state = STATE_HIDDEN;
			}
			break;
		default:
			break;
		}
	}

	public void paint(Graphics g) {

		g.setColor(GameResources.color2);

		switch (state) {
		case STATE_HIDDEN:
			g.drawRect(GameResources.stageBounds.x, GameResources.stageBounds.y, GameResources.stageBounds.width - 1, GameResources.stageBounds.height - 1);			
			break;
		case STATE_SHRINK_IN:
		case STATE_SHRINK_OUT:
			paintShrinking(g);
			break;
		case STATE_OUTLINE:
			paintRects(g);				
			break;
		default:
			break;
		}
	}
	
	private void paintRects(Graphics g) {
		
		if (rects == null) return;
		
		for (int r = 0; r < rects.length; r++) {

			Rectangle rect = rects[r];
		
			// Rectangles are relative to the stageBounds origin.
			g.drawRect(rect.x + GameResources.stageBounds.x, rect.y + GameResources.stageBounds.y, rect.width, rect.height);
		}
	}

	private void paintShrinking(Graphics g) {
		
		int maxRight = GameResources.stageBounds.width - 1;
		int maxBottom = GameResources.stageBounds.height - 1;
		
		// percent runs from 0 to 1 as frames fall from setting21 to 0: at 0 each rectangle is
		// drawn as the full stage, at 1 as itself. With setting21 at 10, frames at 5, stage width
		// 401, x 100 and width 50, this gives left 50 and right 275.
		float percent = 1.0f - (float)frames / (float)GameResources.setting21;
		
		for (int r = 0; r < rects.length; r++) {

			Rectangle rect = rects[r];
		
			int left = rect.x;
			int top = rect.y;
			int right = rect.x + rect.width;
			int bottom = rect.y + rect.height;
			
			left *= percent;
			top *= percent;
			right += (int)((maxRight - right) * (1.0f - percent));
			bottom += (int)((maxBottom - bottom) * (1.0f - percent));
			
			g.drawRect(left + GameResources.stageBounds.x, top + GameResources.stageBounds.y, right - left, bottom - top);
		}
	}
	
	public int getState() {
		
		return state;
	}

}

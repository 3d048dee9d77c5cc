/*
 * Animates a card turning over by scaling its drawn width from scale −1 up to targetScale, once
 * per frame after the delay runs out. The card's face toggles once scale is positive. The card
 * stays disabled from attach until detach. draw uses the absolute scale, so the face narrows to
 * zero width and widens again.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;

public class FlipCardAnimation extends GameNode {

	public PixelImage cardImage;
	public PlayingCard card;

	public float scale = -1.0f;
	public float scaleStep;
	public float y = -1.0f;
	public int delay;
	public float targetScale = 1.0f;
	public boolean flipped = false;

	public FlipCardAnimation(PlayingCard card, float step, int delay) {
		cardImage = card.getFrontFace();
		this.card = card;
		this.scaleStep = step;
		this.delay = delay;
	}

	public void onAttached() {
		card.setEnabled(false);
	}

	public void onEnter() {
		delay--;
		if (delay > 0) {
			return;
		}
		// The flip check runs before the step. With step 0.25, scale reaches 0.25 on one frame and
		// the face toggles on the next. At exactly 0 there is no toggle.
		if (!flipped && scale > 0.0f) {
			flipped = true;
			card.faceDown = !card.faceDown;
		}
		scale += scaleStep;
		// The node ends only once the step passes the target. With step 0.25, 1.0 is not greater
		// than 1.0, so one more frame is needed before the scale is clamped and the node is
		// removed.
		if (scale > targetScale) {
			scale = targetScale;
			setPendingRemoval(true);
		} else {
			lock();
		}
	}

	public void onDetach() {
		card.setEnabled(true);
	}
	
	/**
	 * Paints the animation
	 */
	public void draw(Graphics g) {
		if (!needsPaint) return;
		// The image is squeezed around its centre. For a width of 80 and scale −0.5, newWidth is
		// 40 and dstX is 20.
		int newWidth = (int)((float)card.getDisplayFace().width * Math.abs(scale));
		int dstX = (card.getDisplayFace().width - newWidth) / 2;
		g.drawImage(card.getDisplayFace().getImage(),
				dstX + card.posX,
				card.posY,
				dstX + card.posX + newWidth,
				card.posY + card.getDisplayFace().height,
				0, //x
				0, //y
				card.getDisplayFace().width,
				card.getDisplayFace().height, null);
	}
}

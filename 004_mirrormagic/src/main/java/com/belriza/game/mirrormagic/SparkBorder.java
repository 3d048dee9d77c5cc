/*
 * Animates a rectangular border. After a start delay, each update extends a 3-pixel white outline
 * clockwise from the top-left by step pixels of perimeter, and in mode 0 adds sparkles. Once the
 * whole perimeter is drawn it moves to phase 1. draw writes three nested one-pixel outlines into
 * the mask, using offsets from the static currentTime that advanceTime moves for all borders.
 */
package com.belriza.game.mirrormagic;

import java.awt.Rectangle;

public class SparkBorder extends CursorSprite {
	private PixelBuffer image;
	private int phase;
	private int timer = 0;
	private int step;
	private static float currentTime = 0; // A global for circling the gradient

	private GameScreen sparkLayer;
	private static SeededRandom random = new SeededRandom(
			System.currentTimeMillis());
	private int mode;
	private int startTime;
	private float lastTime; // The time seen at the last update

	public SparkBorder(StateSnapshot settings, GameScreen sparkLayer,
			Rectangle b, int mode, int startTime) {
		super(settings.settings, b.x, b.y, b.width, b.height);

		this.sparkLayer = sparkLayer;
		this.mode = mode;
		this.startTime = startTime;

		image = mode == 0 ? GameConstants.SPARK_FRAME_H
				: GameConstants.SPARK_FRAME_V;

		// Create the frame and mask PixelBuffer
		this.setFrame(new PixelBuffer(this.getWidth(), this.getHeight()));
		this.setMask(new PixelBuffer(this.getWidth(), this.getHeight()));
		this.phase = 0;
		// One fiftieth of the perimeter, at least 4: a 100 by 50 box gives 300 / 50 = 6, so it
		// completes in 50 updates.
		step = (this.getWidth() * 2 + this.getHeight() * 2) / 50;
		if (step < 4) {
			step = 4;
		}
	}

	public void draw(PixelBuffer screen_buf) {

		int s1_offset = image.pixelOffset(0, (int) currentTime
				% image.width);
		// The second offset is half an image width ahead, so the middle outline differs from the
		// outer and inner ones.
		int s2_offset = image.pixelOffset(0, (int) (currentTime + image.width
				/ 2)
				% image.width);

		// Draw frame
		int w = this.getWidth();
		int h = this.getHeight();
		drawFrame(this.getMask(), 0, 0, w, h, s2_offset);
		drawFrame(this.getMask(), 1, 1, w - 2, h - 2, s1_offset);
		drawFrame(this.getMask(), 2, 2, w - 4, h - 4, s2_offset);

		super.draw(screen_buf);
	}

	public static void drawFrame(PixelBuffer drawBuffer, int x, int y, int w,
			int h, int index) {
		// Negative sizes draw nothing.
		if (w < 0 || h < 0) {
			return;
		}
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				if ((i == x || i == x + w - 1 || j == y || j == y + h - 1)) {
					drawBuffer.setPixel(i, j, index);
				}
			}
		}
	}

	public void fillRect(PixelBuffer drawBuffer, int x, int y, int w, int h,
			int c) {
		// Negative sizes draw nothing.
		if (w < 0 || h < 0) {
			return;
		}
		for (int i = x; i < x + w; i++) {
			for (int j = y; j < y + h; j++) {
				drawBuffer.setPixel(i, j, c);
			}
		}
	}

	public int getPhase() {
		return phase;
	}

	public void update() {
		// A startTime of 3 skips three updates, with no drawing and no dirty check.
		if (startTime-- > 0) {
			return;
		}
		switch (phase) {
		case 0:
			int xw = this.getWidth();
			int xh = this.getHeight();
			timer += step;
			if (timer > xw * 2 + xh * 2) {
				timer = xw * 2 + xh * 2;
			}

			// Draw the part of the outline reached so far: top, right,
			// bottom, left
			int t = timer;
			fillRect(this.getFrame(), 0, 0, xw < t ? xw : t, 3, 0xffffff);
			// Each later side gets the length left after the earlier sides. While that length is
			// negative, fillRect draws nothing: with xw 100 and timer 60 the right side gets -40.
			t = timer - xw;
			fillRect(this.getFrame(), xw - 3, 0, 3, xh < t ? xh : t, 0xffffff);
			t = timer - xw - xh;
			int bottom = t > xw ? xw : t;
			fillRect(this.getFrame(), xw - bottom, xh - 3, bottom, 3, 0xffffff);
			t = timer - xw - xh - xw;

			// timer never exceeds the perimeter, so t is at most xh.
			fillRect(this.getFrame(), 0, xh - t, 3, t, 0xffffff);

			// Add sparkles along the side of the box that is being drawn
			if (random.nextInt(100) < 50 && mode == 0) {
				int timerOff = 0; // The horizontal offset of the drawing point
				int timerN = 0; // The vertical offset of the drawing point

				if (timer < xw) {
					timerOff = timer;
					timerN = 1;
				} else if (timer < xw + xh) {
					timerOff = xw - 1;
					timerN = timer - xw;
				} else if (timer < xw + xh + xw) {
					timerOff = xw - (timer - xw - xh);
					timerN = xh - 1;
				} else {
					timerOff = 1;
					timerN = xh - (timer - xw - xw - xh);
				}

				// Add sparkle at timerOff, timerN
				if (random.nextInt(100) < 25) {
					sparkLayer.addSparkle(getX() + timerOff
							, getY() + timerN
							, GameConstants.SPARK_BRIGHT, 0, false);
				} else {
					sparkLayer.addSparkle(getX() + timerOff
							, getY() + timerN
							, GameConstants.SPARK_DIM, 0, false);

				}
			}

			if (timer >= xw * 2 + xh * 2) {
				phase = 1;
			}
			break;
		case 1:
			break;
		case 2:
			break;
		}
		// currentTime is shared, so each border compares it with its own last value to decide on
		// redrawing.
		if (lastTime != currentTime) {
			setDirty(true);
		}
		lastTime = currentTime;
	}

	public static void advanceTime(float timeStep) {
		currentTime += timeStep;
	}
}

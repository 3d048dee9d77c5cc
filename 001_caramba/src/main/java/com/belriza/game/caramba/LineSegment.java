package com.belriza.game.caramba;

/**
 * Represents a single edge segment. The endpoints are stored so that the first
 * one has the smaller Y, and X is given as a linear function of Y.
 */
public class LineSegment {
	public LineSegment(int xStart, int yStart, int xEnd, int yEnd) {
		super();
		// A horizontal segment gets slope and intercept 0 instead of dividing by zero, so evaluate
		// returns 0 for every y.
		if (yEnd == yStart) { // Special case. Horizontal segment.
			this.slope = 0;
			this.intercept = 0;
		} else {
			// Example: (0,0) to (10,20) gives slope 0.5 and intercept 0, so evaluate(4) is 2.
			this.slope = (float) (xEnd - xStart) / (float) (yEnd - yStart);
			this.intercept = xStart - this.slope * yStart;
		}
		// Endpoints are swapped so that y1 <= y2. The slope comes from the original pair and
		// describes the same line.
		if (yStart < yEnd) {
			this.x1 = xStart;
			this.y1 = yStart;
			this.x2 = xEnd;
			this.y2 = yEnd;
		} else {
			this.x1 = xEnd;
			this.y1 = yEnd;
			this.x2 = xStart;
			this.y2 = yStart;
		}

	}

	/** Larger Y of the two endpoints */
	public int maxY() {
		return y2;
	}

	/** Smaller Y of the two endpoints */
	public int minY() {
		return y1;
	}

	/**
	 * Both endpoints as text
	 */
	public String toString() {
		return "(" + x1 + "," + y1 + ")-(" + x2 + "," + y2 + ")";
	}

	/** Evaluates the segment as if it were a function */
	public float evaluate(float y) {
		return this.slope * y + this.intercept;
	}

	/** Evaluates as a function and rounds to nearest pixel value */
	public int evaluateRounded(int y) {
		float x = evaluate(y);
		// Rounds to the nearest whole number: 2.0 gives 2 and 2.6 gives 3.
		return Math.round(x);
	}

	private float slope;

	private float intercept;

	private int x1;

	private int y1;

	private int x2;

	private int y2;

}

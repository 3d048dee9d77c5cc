package com.belriza.game.twoofakind;

import java.awt.Rectangle;

/**
 * Holds several convenience methods for geometric calculations.
 */
public class GeometryUtil {

	/**
	 * Calculates the distance between points (x0, y0) and (x1, y1).
	 * 
	 * @param x0 first point x coordinate
	 * @param y0 first point y coordinate
	 * @param x1 second point x coordinate
	 * @param y1 second point y coordinate
	 * 
	 * @return Distance between p0 and p1.
	 */
	public static int distance(int x0, int y0, int x1, int y1) {
		int dx = x1 - x0;
		int dy = y1 - y0;
		
		// The result is truncated, e.g. (0,0) to (1,1) gives 1. Points far apart can overflow dx *
		// dx.
		return (int)Math.sqrt((float)(dx * dx + dy * dy));
	}
	
	/**
	 * Returns the intersection rectangle of two rectangles using given coordinates and dimensions.
	 * 
	 * @param x1 first rectangle left coordinate
	 * @param y1 first rectangle top coordinate
	 * @param w1 first rectangle width
	 * @param h1 first rectangle height
	 * @param x2 second rectangle left coordinate
	 * @param y2 second rectangle top coordinate
	 * @param w2 second rectangle width
	 * @param h2 second rectangle height
	 * 
	 * @return Intersection rectangle described by the specified coordinates and dimensions.
	 */
	public static Rectangle intersection(int x1, int y1, int w1, int h1, 
							int x2, int y2, int w2, int h2) {
		Rectangle r = new Rectangle();
		r.x = x1;
		r.y = y1;
		// width and height hold the right and bottom edges until the subtraction below.
		r.width = r.x + w1;
		r.height = r.y + h1;
		int right = x2 + w2;
		int bottom = y2 + h2;
		if (r.x < x2) r.x = x2;
		if (r.y < y2) r.y = y2;
		if (r.width  > right) r.width  = right;
		if (r.height > bottom) r.height = bottom;
		// For example, (0,0,10,10) and (5,5,10,10) give (5,5,5,5). Disjoint rectangles give a zero
		// or negative size.
		r.width  -= r.x;
		r.height -= r.y;
	
		return r;
	}
	
	/**
	 * Tests whether two rectangles overlap one another.
	 * 
	 * @param x1 first rectangle left coordinate
	 * @param y1 first rectangle top coordinate
	 * @param w1 first rectangle width
	 * @param h1 first rectangle height
	 * @param x2 second rectangle left coordinate
	 * @param y2 second rectangle top coordinate
	 * @param w2 second rectangle width
	 * @param h2 second rectangle height
	 * 
	 * @return Whether two rectangles described by given coordinates and dimensions overlap or not.
	 */
	public static boolean overlaps(int x1, int y1, int w1, int h1,
									int x2, int y2, int w2, int h2) {
		// The tests are strict, so rectangles that only share an edge do not overlap.
		return (x2 + w2 > x1) && (y2 + h2 > y1) &&
			   (x2 < x1 + w1) && (y2 < y1 + h1);
	}
	
	/**
	 * Checks whether specified point lies inside of given rectangle.
	 * 
	 * @param x point x coordinate
	 * @param y point y coordinate
	 * @param x1 rectangle left coordinate
	 * @param y1 rectangle top coordinate
	 * @param w1 rectangle width
	 * @param h1 rectangle height
	 * 
	 * @return Whether point lies inside rectangle or not.
	 */
	public static boolean contains(int x, int y, int x1, int y1, int w1, int h1) {
		// The right and bottom edges are excluded.
		return (x >= x1) && (x < (x1 + w1)) && (y >= y1) && (y < (y1 + h1));
	}
}

/*
 * Draws a fill bar by showing part of an image in proportion to a fraction from 0 to 1, anchored
 * at one edge picked by the direction constant. setFraction clamps and stores the fraction,
 * computeLength turns it into pixels along the bar's axis, and tick moves the drawn length toward
 * that value by speed pixels per call; setFractionNow skips the easing. setAttribute lets a
 * property file set direction, speed, scaling and bounds.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;

public class ImageBar 
extends ImageElement
implements Attributable {
	
	public static final int DIRECTION_LEFT = 0;
	public static final int DIRECTION_RIGHT = 1;

	public static final int DIRECTION_UP = 2;
	public static final int DIRECTION_DOWN = 3;
	
	public Image barImage;
	public double fraction;
	/**
	 * length is the drawn extent in pixels along the axis; speed is the most it changes in one
	 * tick.
	 */
	public int length, direction = DIRECTION_LEFT, speed = 1;
	public boolean scaled = false;

	public ImageBar(Image photo, int x, int y, int wide, int high, double percent, int dir) {
		
		super();
		
		if (photo != null) {
			barImage = photo;
			setBounds(x, y, wide, high);
			setDirection(dir);
			setFractionNow(percent);
		}
	}

	/**
	 * Reads the photo's size before the main constructor's null check runs, so this form needs a
	 * non-null image.
	 */
	public ImageBar(Image photo, int x, int y, double percent, int dir) {
		this(photo, x, y, photo.getWidth(null), photo.getHeight(null), percent, dir);
	}
	public void setFraction(double percent) {
		
		if (percent != fraction) {
		
			// Clamped to the range 0 to 1: 1.3 becomes 1.0 and -0.2 becomes 0.0.
			fraction = percent >= 1.0 ? 1.0 : percent <= 0.0 ? 0.0 : percent;
			invalidate();
		}
	}

	public void setFractionNow(double percent) {
		
		setFraction(percent);
		length = computeLength();
	}

	public void setDirection(int dir) {
		
		switch (dir) {
		case DIRECTION_LEFT:
		case DIRECTION_RIGHT:
		case DIRECTION_UP:
		case DIRECTION_DOWN:
			if (direction != dir) {
				if (direction != dir) invalidate();
				direction = dir;
			}
		default:
			break;
		}
	}

	public int computeLength() {
		// Horizontal bars scale the width and vertical ones the height; a fraction of 0.5 on width
		// 101 truncates to 50.
		return (int)(fraction * (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT ? bounds.width : bounds.height));
	}

	public void tick() {

		int target = computeLength();
		if (target > length) {
			length += speed;
			// Clamp so a step larger than the gap does not overshoot: length 10, target 13 and
			// speed 5 give 13, not 15.
			if (target < length) length = target;
			invalidate();
		}
		else if (target < length) {
			length -= speed;
			if (target > length) length = target;
			invalidate();
		}
	}
	
	public void paint(Graphics g) {

		if (barImage == null || !enabled) return;
		
		if (!dirty) return;
		
		super.paint(g);

		if (visible) resetDirty();
		
		int dest_x = 0, dest_y = 0;
		int dest_w = 0, dest_h = 0;
		
		switch (direction) {
		case DIRECTION_LEFT:
			// LEFT anchors the bar at the right edge and grows leftward: width 100 and length 40
			// fill x 60 to 100. UP likewise anchors at the bottom edge.
			dest_x = bounds.width - length;
			dest_y = 0;
			dest_w = length;
			dest_h = bounds.height;
			break;
		case DIRECTION_RIGHT:
			dest_x = 0;
			dest_y = 0;
			dest_w = length;
			dest_h = bounds.height;
			break;	
		case DIRECTION_UP:
			dest_x = 0;
			dest_y = bounds.height - length;
			dest_w = bounds.width;
			dest_h = length;
			break;
		case DIRECTION_DOWN:
			dest_x = 0;
			dest_y = 0;
			dest_w = bounds.width;
			dest_h = length;
			break;
		default:
			break;
		}
		
		// Scaled mode squeezes the whole image into the filled region; otherwise the matching
		// region is cut out of the image, so the bar uncovers a fixed picture instead of
		// stretching it.
		if (scaled) {
		
			g.drawImage(barImage, 
					bounds.x + dest_x, 
					bounds.y + dest_y, 
					bounds.x + dest_x + dest_w, 
					bounds.y + dest_y + dest_h,
					0, 0, 
					barImage.getWidth(null),
					barImage.getHeight(null),
					null
				);
		}
		else {
			
			g.drawImage(barImage, 
					bounds.x + dest_x, 
					bounds.y + dest_y, 
					bounds.x + dest_x + dest_w, 
					bounds.y + dest_y + dest_h,
					dest_x, dest_y, 
					dest_x + dest_w, 
					dest_y + dest_h,
					null
				);
		}
	}
	
	public void resetDirty() {
	
		super.visible = false;
	}
	
	/**
	 * Keys are case-insensitive. An unknown direction word or a number that fails to parse goes to
	 * PropertyParser.acceptPair, and an unknown key goes to acceptLine. Direction is assigned
	 * directly here, so unlike setDirection it requests no repaint, and bounds change in place
	 * without recomputing length.
	 */
	public void setAttribute(String name, String value) {

		if (name.equalsIgnoreCase("direction")) {

			if (value.equalsIgnoreCase("left")) {
				direction = DIRECTION_LEFT;
			}
			else if (value.equalsIgnoreCase("right")) {
				direction = DIRECTION_RIGHT;
			}
			else if (value.equalsIgnoreCase("up")) {
				direction = DIRECTION_UP;
			}
			else if (value.equalsIgnoreCase("down")) {
				direction = DIRECTION_DOWN;
			}
			else {
				PropertyParser.acceptPair(name, value);
			}
		}
		else if (name.equalsIgnoreCase("speed")) {

			try {
				speed = PropertyParser.parseIntValue(value);
			}
			catch (Exception ex) {
				PropertyParser.acceptPair(name, value);
			}
		}

		else if (name.equalsIgnoreCase("scale")) {

			try {
				scaled = PropertyParser.parseBoolean(value);
			}
			catch (Exception ex) {
				PropertyParser.acceptPair(name, value);
			}
		}

		else if (name.equalsIgnoreCase("x")) {
			
			try {
				bounds.x = PropertyParser.parseIntValue(value);
			}
			catch (Exception ex) {
				PropertyParser.acceptPair(name, value);
			}
		}
		else if (name.equalsIgnoreCase("y")) {
			
			try {
				bounds.y = PropertyParser.parseIntValue(value);
			}
			catch (Exception ex) {
				PropertyParser.acceptPair(name, value);
			}
		}
		else if (name.equalsIgnoreCase("width")) {
			
			try {
				bounds.width = PropertyParser.parseIntValue(value);
			}
			catch (Exception ex) {
				PropertyParser.acceptPair(name, value);
			}
		}
		else if (name.equalsIgnoreCase("height")) {
			
			try {
				bounds.height = PropertyParser.parseIntValue(value);
			}
				catch (Exception ex) {
					PropertyParser.acceptPair(name, value);
				}
		}
		else {
			PropertyParser.acceptLine(name);
		}
	}
}

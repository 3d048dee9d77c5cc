/*
 * Animates a change from one image to another as horizontal strips that each flip around the
 * vertical center line, staggered so that lower strips start later. advance moves a shared offset
 * forward, paint draws every strip from that offset, and isDone reports the end once the offset
 * passes width plus height. Both images are drawn at the stage origin using the first image's
 * size.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;

public class ImageSlideTransition {
	
	private Image first, second;
	private int width, height, half;
	private Point origin;
	
	private int offset;
	
	public ImageSlideTransition(Image img1, Image img2) {
		
		first = img1;
		second = img2;
		// getWidth(null) is -1 until the image's size is known, so img1 has to be loaded first.
		width = first.getWidth(null);
		height = first.getHeight(null);
		
		origin = new Point(GameResources.stageBounds.x, GameResources.stageBounds.y);
		
		offset = 0;
		half = width / 2;
	}
	
	public void advance() {
		
		offset += GameResources.setting11;
	}
	
	public boolean isDone() {
		
		return offset > width + height;
	}
	
	public void paint(Graphics g) {
		
		// Rounded up: height 250 with strips of 20 gives 13 strips, the last covering the bottom 10 rows.
		final int lines = (height + GameResources.setting10 - 1) / GameResources.setting10;
		
		for (int l = 0; l < lines; l++) {
			
			// Each strip lags the one above it by setting9 offset units; negative progress counts
			// as not yet started.
			int dist = this.offset - l * GameResources.setting9;
			dist = (dist < 0 ? 0 : dist);

			if (dist == 0) {

				g.drawImage(
						first, 
						0 + origin.x,
						l * GameResources.setting10 + origin.y,
						width + origin.x,
						l * GameResources.setting10 + GameResources.setting10 + origin.y, 
						0, 
						l * GameResources.setting10, 
						width, 
						l * GameResources.setting10 + GameResources.setting10, 
						null
				);
			}
			else if (dist < half) {
				
				// In the first half the old strip narrows to 2*(half-dist) pixels, kept centered
				// over the background color: width 200 and dist 30 draw it from x 30 to 170.
				int by = half - dist;
				g.setColor(GameResources.color1);
				g.fillRect(0 + origin.x, l * GameResources.setting10 + origin.y, this.width, GameResources.setting10);
				g.drawImage(
						first, 
						(half - by) + origin.x,
						l * GameResources.setting10 + origin.y,
						(half - by) + by * 2 + origin.x,
						l * GameResources.setting10 + GameResources.setting10 + origin.y, 
						0, 
						l * GameResources.setting10, 
						width, 
						l * GameResources.setting10 + GameResources.setting10, 
						null
				);
			}
			else if (dist < width) {
				
				// In the second half the new strip widens from the center: dist 130 gives by 30,
				// so it is drawn from x 70 to 130.
				int by = dist - half;
				g.setColor(GameResources.color1);
				g.fillRect(0 + origin.x, l * GameResources.setting10 + origin.y, this.width, GameResources.setting10);
				g.drawImage(
						second, 
						(half - by) + origin.x,
						l * GameResources.setting10 + origin.y,
						(half - by) + by * 2 + origin.x,
						l * GameResources.setting10 + GameResources.setting10 + origin.y, 
						0, 
						l * GameResources.setting10, 
						width, 
						l * GameResources.setting10 + GameResources.setting10, 
						null
				);
			}
			else {
				
				g.drawImage(
						second, 
						0 + origin.x,
						l * GameResources.setting10 + origin.y,
						width + origin.x,
						l * GameResources.setting10 + GameResources.setting10 + origin.y, 
						0, 
						l * GameResources.setting10, 
						width, 
						l * GameResources.setting10 + GameResources.setting10, 
						null
				);
			}
		}
	}
}

/*
 * Tree of rectangles that repaint only when marked dirty. A node draws its area of its image, then
 * its own content, then asks each child to paint, and invalidate marks a node and its whole
 * subtree.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

public class SpriteNode extends Rectangle {
	
	public Image image;
	public boolean dirty;
	public Vector children;
	
	public SpriteNode(Rectangle bounds, Image img) {
		
		super(bounds);
		
		children = new Vector(10);
		
		image = img;
		dirty = true;
	}
	
	public final void paint(Graphics g) {
		
		if (dirty) {
			
			dirty = false;
			
			if (image != null) {
				// Source and destination use the same coordinates, so the image acts as a
				// full-stage picture of which only this node's area is copied.
				g.drawImage(image, x, y, x + width, y + height, x, y, x + width, y + height, null);							
			}
			
			paintContent(g);
		}
		
		for (Enumeration e = children.elements(); e.hasMoreElements();) {
			
			SpriteNode node = (SpriteNode)e.nextElement();
			
			node.paint(g);
		}
	}
	
	public void paintContent(Graphics g) {
		
	}
	
	public void invalidate() {
		
		dirty = true;
		
		for (Enumeration e = children.elements(); e.hasMoreElements();) {
			
			SpriteNode node = (SpriteNode)e.nextElement();
			
			node.invalidate();
		}
	}
	
	public void addChild(SpriteNode node) {
		
		// contains uses Rectangle.equals, so a node whose bounds match an existing child's is
		// skipped as well.
		if (!children.contains(node)) {
			children.addElement(node);
		}
	}

}

/*
 * A box that, when useImage is on, paints the part of its image lying under its bounds.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Image;

public class ImageComponent extends BoxComponent {
	public boolean useImage = false;
	public Image image;
	public ImageComponent(){
		super();
	}
	public ImageComponent(BoxComponent other){
		super(other);
	}

	
	/**
	 * Source and destination rectangles are identical, e.g. bounds (10,20,30,40) copy image pixels
	 * x 10..40 by y 20..60 to the same screen spot.
	 */
	public void draw(Graphics g){
		if (!needsPaint||!useImage||image==null||!enabled)
			return;
		g.drawImage(image,
				bounds.x,
				bounds.y,
				bounds.x + bounds.width,
				bounds.y + bounds.height,
				bounds.x,
				bounds.y,
				bounds.x + bounds.width,
				bounds.y + bounds.height,
				null);
	}
	
	public void setNeedsPaint(boolean flag){
		if (useImage)
			needsPaint = flag;
		else
			super.setNeedsPaint(flag);
			
	}
	public void markNeedsPaint(){
		if (useImage)
			needsPaint = true;
		else
			super.markNeedsPaint();
	}
}

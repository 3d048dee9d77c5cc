/*
 * Builds a picture of the board by copying rectangles from a source sprite into this producer's
 * stage-sized pixel array, one rectangle per board cell. setBuffer stores the source and calls
 * updatePixels, render copies every cell while a source is set, and paint draws the toolkit image.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Pixel buffer the size of stageBounds, turned into an Image through the toolkit.
 */
public class OffscreenCanvas extends PixelProducer {
	
	private Board owner;
    private Image image;
	private Sprite buffer;
	
	public OffscreenCanvas(Board own) {

		super(GameResources.stageBounds.width, GameResources.stageBounds.height, false);
		
		owner = own;
    	image = Toolkit.getDefaultToolkit().createImage(this);
	}
	
	public void release() {
		
	    if (image != null) {
	    	
	    	image.flush();
	    	image = null;
		}
	}

	public void setBuffer(Sprite src) {

		buffer = src;
		
		updatePixels();
	}
	
	public Sprite getBuffer() {
		
		return buffer;
	}
	
    public void render() {

    	if (buffer != null) {
    		
    		for (int p = 0; p < owner.getCellCount(); p++) {
    			
    			Rectangle to = owner.getPlacedCell(p);
    			Rectangle from = owner.getCell(p);
    			
        		// The rectangle passed along with the buffer is placed cell p, and the one passed
        		// with this canvas's pixels is cell p.
        		PixelCopier.copyRect(buffer, to.x, to.y, to.width, to.height, super.pixels, from.x,  from.y, from.width, from.height);
     		}
		}
    }
    
    public void paint(Graphics g) {
    	
        // Drawn at the stageBounds origin.
        g.drawImage(image, GameResources.stageBounds.x, GameResources.stageBounds.y, null);    	
    }
	
}

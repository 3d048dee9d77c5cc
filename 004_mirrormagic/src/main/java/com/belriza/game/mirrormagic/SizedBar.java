package com.belriza.game.mirrormagic;

/**
 * A click area drawn from an image that holds four frames one above the other.
 */

public class SizedBar extends ClickArea {
	public SizedBar(MirrorMagicApplet2 display, DisplaySettings displaySettings) {
		super(display,displaySettings);
	}
	
	/**
	 * The image holds four frames of src.height/4 rows each; integer division drops any leftover
	 * rows. The frame shown equals the state, so states run from 0 to 3.
	 */
	public SizedBar(MirrorMagicApplet2 display, DisplaySettings displaySettings, PixelBuffer src, PixelBuffer tile) {
		super(display,displaySettings);
		
		setWidth(src.width);
		setHeight(src.height/4);
		setFrameRect(0,0,getWidth(),getHeight());
		setFrameCount(4);
		setFrameOffset(0);
		setFrameStep(getHeight());
		
		setState(0);
		
		setImage(src);
		setTileImage(tile);
	}
	
	public void setState(int state) {
		super.setState(state);
		
		// show the frame that belongs to the current state
		showFrame(this.state);
	}
}

/*
 * A button whose image index follows its state. The bitmap holds four stacked frames, so a
 * 160-pixel-tall image gives a control 40 pixels high.
 */
package com.belriza.game.twoofakind;

public class LayoutControl extends InputControl {

	public LayoutControl(GameApplet component, Container parent) {
		super(component, parent);
	}

	public void setState(int value) {
		super.setState(value);
		setImageIndex(state);
	}

	public LayoutControl(GameApplet component, Container parent, Bitmap normalImage, Bitmap highlightImage) {
		super(component, parent);
		
		setWidth(normalImage.width);
		setHeight(normalImage.height / 4);
		setBounds(0, 0, getWidth(), getHeight());
		setFrameCount(4);
		setFrame(0);
		
		setMinHeight(getHeight());
		
		setState(0);
		setNormalImage(normalImage);
		setHoverImage(highlightImage);
	}
}

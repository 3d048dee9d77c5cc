/*
 * Builds a message box sprite around a text. The text is drawn with the bitmap font, and the panel
 * height is the text height plus the top and bottom pieces. The panel is anchored with its bottom
 * at panelBottomY but never starts above panelMinY. Its front and back images are assembled from a
 * top piece, repeated middle pieces and a bottom piece, and the text is centred on the front.
 */
package com.belriza.game.caramba;

/**
 * Panel with some message box behavior.
 */
public class MessagePanel extends Sprite {
	/**
	 * Constructor.
	 */
	public MessagePanel(GameContext context, String win) {
		super(context);
		layout(win);
	}

	public void layout(String win) {
		BitmapFont font = new BitmapFont(Constants.fontImage, Constants.fontCharacters);
		font.setSpaceWidth(2);
		StyledText text = new StyledText(this.gameContext, font, win, Constants.messageStyle);
		text.refresh();
		this.setWidth(Constants.panelMiddle.width);
		this.setHeight(text.getBounds().height+Constants.panelTop.height+Constants.panelBottom.height);
		this.setX(Constants.panelX);
		// If clamping applies, the panel keeps its height and extends below panelBottomY.
		this.setY(Constants.panelBottomY-getHeight());
		if(this.getY()<Constants.panelMinY){	//top too high?
			this.setY(Constants.panelMinY);
		}
		PixelBuffer front = new PixelBuffer(getWidth(), getHeight());
		PixelBuffer back = new PixelBuffer(getWidth(), getHeight());
		Blitter.blit(Constants.panelTop, front,
				0, 0);
		Blitter.blit(Constants.panelTopBack, back, 0,
				0);
		// Middle pieces repeat while a whole piece fits above the bottom limit: with a top of 10,
		// a middle of 8 and a height of 50, pieces start at y = 10, 18, 26 and 34, and 42 stops
		// the loop.
		for(int y=Constants.panelTop.height;y<getHeight()-Constants.panelMiddle.height;y+=Constants.panelMiddle.height) {
			Blitter.blit(Constants.panelMiddle, front,0,y);
			Blitter.blit(Constants.panelMiddleBack, back,0,y);
		}
		Blitter.blit(Constants.panelBottom, front,0,getHeight()-Constants.panelBottom.height);
		Blitter.blit(Constants.panelBottomBack, back,0,getHeight()-Constants.panelBottomBack.height);
		text.setLocation((getWidth()-text.getWidth())/2,Constants.panelTop.height); //center
		text.draw(front);
		setImage(front);
		setBackImage(back);
		setFace(0);
	}
} // class MessagePanel

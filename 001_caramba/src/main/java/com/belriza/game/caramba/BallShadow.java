/*
 * Draws a ball's soft shadow, offset down and right of the ball, from the shadow alpha mask.
 * update ties the shadow's opacity to the ball's and redraws it when the ball is dirty. setX and
 * setY add an offset that grows with distance from the origin, so shadows further right or lower
 * sit further from their ball.
 */
package com.belriza.game.caramba;

public class BallShadow extends Sprite
{
	private Ball ball;

	 public BallShadow(GameContext canvas, Ball aBall) {

		 super(canvas,aBall.getOriginX()+5,aBall.getOriginY()+5,Resources.ballShadow.width,Resources.ballShadow.height);

		 setOpacity(128);        
	     setImage(new PixelBuffer(Resources.ballShadow.width,Resources.ballShadow.height));
	     setAlphaMask(Resources.ballShadow);
		 setBlitMode(4);
		 setName("BALL_SHADOW");
		 // Opacity stays 0 until the first update derives it from the ball.
		 setOpacity(0);

		 ball = aBall;

	}

	public void draw(PixelBuffer bmp) {

		// A shadow resized from its mask size is drawn scaled, and only when it lies wholly inside
		// the screen.
		if(getWidth() == Resources.ballShadow.width && getHeight() == Resources.ballShadow.height)
			 super.draw(bmp);
		else
			if(getX() >=0 && getY()>=0 && getX() + getWidth() < Resources.screenWidth && getY() + getHeight() < Resources.screenHeight)

				Blitter.blitScaledMasked( getImage(), 0, 0, getImage().width, getImage().height, bmp, getX(), getY(), getWidth(), getHeight(), getAlphaMask(), getOpacity());
	}

	public float lerp(double a, double b, float blend)
	{
		return (float)(a + blend * (b - a));
	}


	/**
	 * Half the ball's opacity: a ball at 255 gives (128 * 255) >> 8 = 127.
	 */
	public void update() {

		// Update alpha
		setOpacity((128 * ball.getOpacity()) >> 8);

		// If src clip changes
		if(ball.isDirty()) setDirty(true);

	}

	public void setX(int x) {
		int layer = 5;
		// The offset runs from 5 at x = 0 to 14 at x = 500; for x = 250 it is 5 + 4.5, truncated
		// to 9, so the shadow lands at 259.
		super.setX(x + (int)lerp(layer, layer + 9.0, x / 500.0f));
	}

	public void setY(int y) {
		int layer = 5;
		super.setY(y + (int)lerp(layer, layer + 9.0, y / 500.0f));
	}
}

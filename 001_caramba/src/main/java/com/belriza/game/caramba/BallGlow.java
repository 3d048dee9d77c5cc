package com.belriza.game.caramba;

public class BallGlow extends Sprite
{
	public static int glowAlpha = 192;
	private Ball ball;
	private int glowState;

	public BallGlow(GameContext canvas, Ball aBall) {

		super(canvas,aBall.getOriginX() -1, aBall.getOriginY() + 0, Resources.ballGlow.width,Resources.ballGlow.height);

		setOpacity(BallGlow.glowAlpha);
		setImage(new PixelBuffer(Resources.ballGlow.width,Resources.ballGlow.height));
		setAlphaMask(Resources.ballGlow);

		// The glow colour is filled here from the ball's target state. update refills
		// it when that state changes.
		glowState = aBall.getTargetState();
		Blitter.fill(getImage(), Resources.ballColors[glowState]);

		setBlitMode(4);
		setName("BALL_GLOW");

		ball = aBall;

	}

	public void draw(PixelBuffer bmp) {

		if(getWidth() == Resources.ballGlow.width && getHeight() == Resources.ballGlow.height)
			super.draw(bmp);
		else
			if(getY()+getHeight() < 400)
			Blitter.blitScaledMasked(getImage(), 0, 0, getImage().width, getImage().height, bmp, getX(), getY(), getWidth(), getHeight(), getAlphaMask(), getOpacity());

	}

	public void update() {
		// Glow alpha
		setOpacity((BallGlow.glowAlpha * ball.getOpacity()) >> 8);
		// Glow colour follows the ball's target state
		if(ball.getTargetState() != glowState) {
			glowState = ball.getTargetState();
			Blitter.fill(getImage(), Resources.ballColors[glowState]);
			setDirty(true);
		}
		// If src clip changes
		if(ball.isDirty()) setDirty(true);
	}

	public void setX(int x) {
		int depth = -1;
		// Keeps the one-pixel left shift that the constructor applies to the origin.
		super.setX(x + depth);
	}

	public void setY(int y) {
		int depth = 0;
		super.setY(y + depth);
	}
}

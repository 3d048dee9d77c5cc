/*
 * Holds the pictures of a drawn actor and chooses which one is shown: getImage picks from the
 * face, the back picture, the inherited image and the scratch buffer. setBuffer and a change of
 * face mark the actor dirty so it is redrawn.
 */
package com.belriza.game.caramba;

import java.awt.Rectangle;

/**
 * An actor with a front and a back picture (face 0 or 1) and a scratch buffer, which is drawn
 * when no picture is set.
 */
public class Sprite extends Actor
{
	public PixelBuffer buffer;
	private PixelBuffer backImage;
	private int face;

	public Sprite(GameContext context)
	{
		super(context);
	}

	public Sprite(GameContext context, int x, int y, int width, int height)
	{
		super(context, x, y, width, height);
	}

	/**
	 * Face 1 shows the back picture only when one is set; otherwise, as for face 0, the image wins
	 * over the scratch buffer, which may itself be null.
	 */
	public PixelBuffer getImage()
	{
		if (face == 1 && backImage != null)
			return backImage;
		return image != null ? image : buffer;
	}

	public void setBuffer(PixelBuffer buffer)
	{
		this.buffer = buffer;
		setDirty(true);
	}

	public PixelBuffer getBuffer()
	{
		return buffer;
	}

	public void setBackImage(PixelBuffer back)
	{
		backImage = back;
	}

	public void setFace(int face)
	{
		// Only a real change of face asks for a redraw.
		if (this.face != face)
			setDirty(true);
		this.face = face;
	}

	public int getFace()
	{
		return face;
	}

	public int getOriginX()
	{
		return getX();
	}

	public int getOriginY()
	{
		return getY();
	}

	public int getCenterX()
	{
		// The centre is taken from the drawn corner and rounded down: a 7 px wide sprite drawn at
		// x 10 gives 13.
		return getDrawX() + getWidth() / 2;
	}

	public int getCenterY()
	{
		return getDrawY() + getHeight() / 2;
	}

	public Rectangle getBounds()
	{
		return new Rectangle(getDrawX(), getDrawY(), getWidth(), getHeight());
	}

	public double getRotation()
	{
		return 0.0;
	}
}

package com.belriza.game.caramba;

import java.awt.Rectangle;

/**
 * A node drawn into the play field's pixel buffer: an image, an optional alpha mask, an opacity
 * and a colour. A centred actor (flag CENTERED, or any enlargement) is drawn around its x and y;
 * enlargement is how far it may grow past its bounds while animated.
 */
public class Actor extends Level
{
	public static final int CENTERED = 1;

	public PixelBuffer image;
	private PixelBuffer alphaMask;
	private int opacity = 255;
	public int color;
	private int blitMode;
	private int enlargement;
	private int flags;
	private int backgroundOpacity;

	public Actor()
	{
	}

	public Actor(GameContext context)
	{
		super(context);
	}

	public Actor(GameContext context, int x, int y, int width, int height)
	{
		super(context, x, y, width, height);
	}

	public void draw(PixelBuffer target)
	{
		drawAt(target, getDrawX(), getDrawY());
	}

	public void drawAt(PixelBuffer target, int x, int y)
	{
		PixelBuffer src = getImage();
		if (src == null)
			return;
		if (getWidth() != src.width || getHeight() != src.height)
			Blitter.blitScaledMasked(src, 0, 0, src.width, src.height, target, x, y, getWidth(),
					getHeight(), getAlphaMask(), getOpacity());
		else
			Blitter.blitMasked(src, target, x, y, getAlphaMask(), getOpacity());
	}

	public PixelBuffer getImage()
	{
		return image;
	}

	public void setImage(PixelBuffer image)
	{
		this.image = image;
		setDirty(true);
	}

	public PixelBuffer getAlphaMask()
	{
		return alphaMask;
	}

	public void setAlphaMask(PixelBuffer mask)
	{
		this.alphaMask = mask;
		setDirty(true);
	}

	/** The panel picture a frame is cut from. */
	public void setBackground(PixelBuffer background)
	{
		setImage(background);
	}

	/** The alpha mask of the panel picture. */
	public void setBorder(PixelBuffer border)
	{
		setAlphaMask(border);
	}

	public void setBackgroundOpacity(int opacity)
	{
		if (backgroundOpacity != opacity)
			setDirty(true);
		backgroundOpacity = opacity;
	}

	public int getBackgroundOpacity()
	{
		return backgroundOpacity;
	}

	public int getOpacity()
	{
		return opacity;
	}

	public void setOpacity(int opacity)
	{
		if (this.opacity != opacity)
			setDirty(true);
		this.opacity = opacity;
	}

	public int getColor()
	{
		return color;
	}

	public void setColor(int color)
	{
		if (this.color != color)
			setDirty(true);
		this.color = color;
	}

	public int getBlitMode()
	{
		return blitMode;
	}

	public void setBlitMode(int mode)
	{
		blitMode = mode;
	}

	public void setEnlargement(int enlargement)
	{
		this.enlargement = enlargement;
	}

	public int getEnlargement()
	{
		return enlargement;
	}

	public void setFlags(int flags)
	{
		this.flags = flags;
	}

	public int getFlags()
	{
		return flags;
	}

	public boolean isCentered()
	{
		return (flags & CENTERED) != 0 || enlargement > 0;
	}

	public int getDrawX()
	{
		return isCentered() ? getX() - getWidth() / 2 : getX();
	}

	public int getDrawY()
	{
		return isCentered() ? getY() - getHeight() / 2 : getY();
	}

	/** The area the actor lays its content out in, relative to itself. */
	public Rectangle getArea()
	{
		return new Rectangle(0, 0, getWidth(), getHeight());
	}

	/** Where the renderer may draw this actor, growth included. */
	public Rectangle getDrawBounds()
	{
		return new Rectangle(getDrawX() - enlargement, getDrawY() - enlargement,
				getWidth() + enlargement * 2, getHeight() + enlargement * 2);
	}

	public int getDepth()
	{
		return 0;
	}
}

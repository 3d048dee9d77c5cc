package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A line of text centred across width at baseline y, inside clip. Once shown it stays for
 * holdTicks updates, then fades out over fadeTicks; scale multiplies the font size.
 */
public class Banner extends TextLabel2
{
	public int width;
	public int baseline;
	public int holdTicks;
	public int fadeTicks;
	public float scale;
	public Rectangle clip;
	public int age;
	public int textX;

	public Banner(String text, int width, int baseline, int holdTicks, int fadeTicks, float scale, Rectangle clip)
	{
		super(text, null);
		this.width = width;
		this.baseline = baseline;
		this.holdTicks = holdTicks;
		this.fadeTicks = fadeTicks;
		this.scale = scale;
		this.clip = clip;
		visible = false;
	}

	/** Starts the banner's time again; the x position follows the text on the next paint. */
	public void layout()
	{
		age = 0;
		textX = -1;
	}

	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
		repaint();
	}

	public void update()
	{
		if (!visible)
			return;
		age++;
		if (age > holdTicks)
		{
			setAlpha(Math.max(0, 255 - 255 * (age - holdTicks) / Math.max(1, fadeTicks)));
			if (alpha == 0)
				setVisible(false);
		}
	}

	public void draw(Graphics g)
	{
		Font drawFont = getDrawFont(g);
		drawFont = drawFont.deriveFont(drawFont.getSize2D() * scale);
		FontMetrics metrics = g.getFontMetrics(drawFont);
		textX = (width - metrics.stringWidth(text)) / 2;
		Graphics clipped = g.create();
		clipped.clipRect(clip.x, clip.y, clip.width, clip.height);
		clipped.setFont(drawFont);
		clipped.setColor(new Color(textColor.getRed(), textColor.getGreen(), textColor.getBlue(), alpha));
		clipped.drawString(text, textX, baseline);
		clipped.dispose();
	}
}

package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;

/**
 * The ad overlay, shown in front of the play screen for adTime ticks: between levels, and when
 * activated at the end of a trial. It shows the commercial image, or the ad text; a click opens
 * the ad page (adUrl) in a new window.
 */
public class AdScene extends Scene
{
	public GameApplet host;
	public int ticks;

	public AdScene(GameApplet host)
	{
		super("Ad");
		this.host = host;
	}

	/** Shows the overlay in front at once, or closes it. */
	public void setActive(boolean active)
	{
		if (active)
			host.getRegistry().record(this);
		else if (host.getRegistry().front == this)
			host.getRegistry().closeFront();
	}

	public void start()
	{
		ticks = 0;
		host.addMouseListener(this);
	}

	public void stop()
	{
		host.removeMouseListener(this);
	}

	public void update()
	{
		ticks++;
		if (ticks >= Config.adTime)
			registry.closeFront();
	}

	public void paint(Graphics g)
	{
		int width = host.getSize().width;
		int height = host.getSize().height;
		g.setColor(Color.black);
		g.fillRect(0, 0, width, height);
		AudioResource commercial = host.getImageList().get("IMAGE_COMMERCIAL");
		Image image = commercial != null ? commercial.getImage() : null;
		if (image != null)
			g.drawImage(image, (width - image.getWidth(null)) / 2, (height - image.getHeight(null)) / 2, null);
		else
		{
			g.setColor(Color.white);
			g.drawString(Config.adText, (width - g.getFontMetrics().stringWidth(Config.adText)) / 2, height / 2);
		}
	}

	public void mousePressed(MouseEvent e)
	{
		try
		{
			host.showDocumentInFrame(host.getAdUrl(), "_blank");
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}

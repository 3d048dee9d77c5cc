/*
 * Animates one board cell changing into another as a PixelSource whose pixels feed an AWT Image.
 * The constructor copies the source and destination cells from a shared buffer into two
 * canvas-sized sprites. Each tick raises alpha by fadeStep, which cross-fades top into bottom.
 * Once alpha reaches 255, a moving sprite also scrolls a diagonal band, coloured by tintMap, up
 * across the bottom image. Sounds play when alpha crosses 128 and when the band passes a quarter
 * of its travel. isFinished turns true after the fade, and after the band leaves the canvas when
 * the sprite moves.
 */
package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;

public class FadeSprite extends PixelSource
{
	private GameApplet game;
	private int index;
	private int offsetX;
	private int offsetY;
	
	public Sprite topBuffer;
	public Sprite bottomBuffer;
	public Sprite tintMap;
	
	private int alpha;
	private Image image;
	
	private int fadeStep;
	private boolean moving;
	private boolean finished;
	private int scrollOffset;
	private int endOffset;
	private boolean playSound;
	private int midOffset;
    
	public FadeSprite(GameApplet gameRef, Sprite buff, Board board, int src, int dst, int offX, int offY, int fade, Sprite tint, boolean moves, boolean play)
	{
		// The canvas takes the size of the on-screen source cell, so both copied cells are fitted
		// to that size.
		super(board.getCell(src).width, board.getCell(src).height, false);
		game = gameRef;
		
		Rectangle srcRect = board.getCell(src);
		Rectangle placedSrcRect = board.getPlacedCell(src);
		Rectangle placedDstRect = board.getPlacedCell(dst);
		
		// Drawing position is the source cell's board position shifted by the caller's offset.
		offsetX = srcRect.x + offX;
		offsetY = srcRect.y + offY;
		
		index = src;
		fadeStep = fade;
		tintMap = tint;
		
		moving = moves;
		// A non-moving sprite has nothing to scroll, so it counts as finished as soon as the fade
		// reaches 255.
		finished = !moves;
		scrollOffset = canvas.height;
		// Far enough above the canvas that no tint row can still touch it, even after the column
		// shift; for a 40x40 canvas and a 20-entry tint, endOffset is -max(60, 60) = -60.
		endOffset = -Math.max(canvas.width+tint.pixels.length,canvas.height+tint.pixels.length);
		
		playSound = play;
		// The band sound's trigger point lies a quarter of the way from start to end; with the
		// numbers above it is 40 + (-100)/4 = 15.
		midOffset = scrollOffset + (endOffset-scrollOffset)/4;
		
		topBuffer = new Sprite(canvas.width, canvas.height);
		bottomBuffer = new Sprite(canvas.width, canvas.height);
		
		// The placed rectangles are read from buff, so the top sprite holds the source cell and
		// the bottom sprite holds the destination cell.
		PixelOps.blit(buff, placedSrcRect.x, placedSrcRect.y, placedSrcRect.width, placedSrcRect.height, topBuffer, 0,0, topBuffer.width, topBuffer.height);
		PixelOps.blit(buff, placedDstRect.x, placedDstRect.y, placedDstRect.width, placedDstRect.height, bottomBuffer, 0,0, bottomBuffer.width, bottomBuffer.height);
		
		// This object acts as the image's producer, so refreshImage makes the Image pick up the
		// latest renderPixels output.
		image = Toolkit.getDefaultToolkit().createImage(this);
		refreshImage();
	}
	
	public void dispose()
	{
		if(image != null)
		{
			image.flush();
			image = null;
		}
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public void tick()
	{
		// alpha keeps growing past 255; renderPixels and isFinished only test whether it is at
		// least 255.
		alpha += fadeStep;
		
		//when crossed 128 (landing on it counts)
		if(alpha >= 128 && alpha-fadeStep < 128)
		{
			game.playObject(GameResources.text11);
		}
		
		if(alpha >= 255 && moving)
		{
			// Scrolling starts only after the fade completes and moves the band up by setting1
			// rows per tick.
			scrollOffset -= GameResources.setting1;
			
			//when crossed mid point
			if(scrollOffset < midOffset && (scrollOffset+GameResources.setting1) >= midOffset && playSound)
			{
				game.playObject(GameResources.text6);
			}
			
			// Once scrollOffset drops below endOffset the sprite is done, but it keeps scrolling
			// if ticked further.
			if(scrollOffset < endOffset)
			{
				finished = true;
			}
		}
		
		refreshImage();
	}
	
	public void paint(Graphics g)
	{
		g.drawImage(image, offsetX, offsetY, null);
	}
	
	public boolean isFinished()
	{
		return (alpha >= 255 && finished);
	}
	
	public void renderPixels()
	{
		if(alpha >= 255)
		{
			// Starts each frame from a clean copy of the destination, so the tint never builds up
			// across ticks.
			PixelOps.copy(bottomBuffer, canvas);
			for(int i = tintMap.pixels.length-1; i != 0; i--)
			{
				// Canvas row where this tint row lands in column 0; it falls as scrollOffset
				// falls, so the band moves upward.
				int idx = i + scrollOffset;
				
				int tintRed = (tintMap.pixels[i]>>16) & 255;
				int tintGreen = (tintMap.pixels[i]>>8) & 255;
				int tintBlue = (tintMap.pixels[i]) & 255;
				
				for(int x = 0; x < canvas.width; x++)
				{
					//transform 2D coordinate into 1D array offset
					int offset = idx*canvas.width+x;		
					// Skips positions above or below the canvas, including those that the column
					// shift pushes past the bottom.
					if(offset >= 0 && offset < canvas.pixels.length)
					{							
						//get color of pixel at this location
						int argb = canvas.pixels[offset];
			
						//pull out rgb components
						int dark = (argb>>16) & 255;
						int grey = (argb>>8) & 255;
						int light = (argb) & 255;
						
						//add the tint's rgb components
						dark += tintRed;
						grey += tintGreen;
						light += tintBlue;
						
						//provide saturation
						if(dark > 255)
						{
							dark = 255;
						}
						if(grey > 255)
						{
							grey = 255;
						}
						if(light > 255)
						{
							light = 255;
						}
			
						//put it all back together
						argb = (argb & ~0xFFFFFF) | (dark<<16) | (grey<<8) | light;
						
						// Alpha bits are kept from the original pixel, and each channel is clamped
						// at 255.
						canvas.pixels[offset] = argb;
					}
					//the row moves down with each column, so the band runs diagonally
					idx++;
				}
			}
		}
		else
		{
			// During the fade, alpha runs from 0 to 254 here and sets how much of the destination
			// covers the source.
			PixelOps.copy(topBuffer, canvas);
			PixelOps.blend(bottomBuffer, canvas, alpha);
		}
	}
}

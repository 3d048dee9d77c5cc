/*
 * Owns an ordered list of sprites and the TileGrid they are drawn through. updateSprites runs each
 * sprite's animators once and drops sprites marked dead. paint first marks on the grid the area of
 * each sprite flagged for redraw, including its old bounds if it moved. Only if the grid then
 * reports changes does it draw ImageSprites into the grid buffer, paint the grid cells to the
 * Graphics, and draw ImageSprite2 instances straight onto the Graphics. Finally it clears every
 * sprite's flag and records its bounds. Debug toggles force a full repaint of the grid.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Enumeration;
import java.util.Vector;

public class SpriteManager
{

	public SpriteManager(TileGrid grid)
	{
		sprites = new Vector();
		drawSprites = false;
		drawDebug = false;
		canvas = grid;
	}

	public void addSprite(Sprite sprite)
	{
		sprites.addElement(sprite);
		// Flagging a new sprite ensures the next paint draws it.
		sprite.setVisible(true);
		sprite.onUpdate();
	}

	public String describe()
	{
		String s = "";
		for(int i = 0; i < sprites.size(); i++)
		{
			Sprite sprite = getSprite(i);
			s = (new StringBuffer()).append(s).append(sprite.getLabel()).append("\n").toString();
		}

		return s;
	}

	public void paintBackground(Graphics g)
	{
		if(drawSprites)
			canvas.drawGrid(g);
	}

	public void paintDebug(Graphics g)
	{
		if(!drawDebug)
			return;
		for(int i = 0; i < sprites.size(); i++)
		{
			Sprite sprite = getSprite(i);
			g.setColor(Color.magenta);
			g.drawRect(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight());
			g.setColor(Color.white);
			g.drawLine(sprite.getPosX(), sprite.getPosY(), sprite.getPosX(), sprite.getPosY());
		}

	}

	public TileGrid getCanvas()
	{
		return canvas;
	}

	public Sprite getSprite(int i)
	{
		return i >= 0 && i < sprites.size() ? (Sprite)sprites.elementAt(i) : null;
	}

	public int getSpriteCount()
	{
		return sprites.size();
	}

	public boolean isDrawSprites()
	{
		return drawSprites;
	}

	public boolean isDrawDebug()
	{
		return drawDebug;
	}

	public boolean isVisible(Sprite sprite)
	{
		// Here visible means the bounds touch a marked grid cell, not the sprite's own flag.
		return canvas.anyOccupied(sprite.getBounds());
	}

	public void setDrawSprites(boolean flag)
	{
		drawSprites = flag;
		// Any change of mode marks the whole grid so the next paint redraws everything.
		canvas.setAllOccupied(true);
	}

	public void setDrawDebug(boolean flag)
	{
		drawDebug = flag;
		canvas.setAllOccupied(true);
	}

	public void setUpdate(boolean flag)
	{
		canvas.setAllOccupied(flag);
	}

	public void updateSprites()
	{
		// A first pass clears the flags, and the second runs each sprite's animators at most once.
		// After a dead sprite is removed, i is stepped back so the next sprite is not skipped.
		for(int i = 0; i < sprites.size(); i++)
		{
			Sprite sprite = (Sprite)sprites.elementAt(i);
			sprite.updated = false;
		}

		for(int i = 0; i < sprites.size(); i++)
		{
			Sprite sprite = (Sprite)sprites.elementAt(i);
			if(!sprite.updated)
				sprite.runAnimators();
			sprite.updated = true;
			if(sprite.isDead())
			{
				removeSprite(sprite);
				i--;
			}
		}

	}

	public void removeSprite(Sprite sprite)
	{
		if(sprite != null)
		{
			sprite.onRemove();
			// The covered area is marked before removal so the next paint redraws what was under
			// it.
			invalidate(sprite, true);
			sprites.removeElement(sprite);
		}
	}

	public void clear()
	{
		// Removes index 0 repeatedly until the list is empty, calling onRemove on each sprite.
		for(; sprites.size() > 0; removeSprite(getSprite(0)));
	}

	public void paint(Graphics g)
	{
		for(int i = 0; i < sprites.size(); i++)
		{
			Sprite sprite = (Sprite)sprites.elementAt(i);
			if(sprite.isVisible())
				if(sprite instanceof ImageSprite2)
				{
					canvas.setOccupiedRegion(sprite.getBounds(), true);
					if(sprite.hasMoved())
						canvas.setOccupiedRegion(sprite.getOriginalBounds(), true);
				} else
				{
					canvas.markRegion(sprite.getBounds(), true);
					if(sprite.hasMoved())
						canvas.markRegion(sprite.getOriginalBounds(), true);
				}
		}

		if(canvas.hasChanges || canvas.needsRedraw)
		{
			canvas.refreshVisible();
			Bitmap img = canvas.getBuffer();
			Enumeration enum_ = sprites.elements();
			while(enum_.hasMoreElements()) 
			{
				Sprite sprite = (Sprite)enum_.nextElement();
				if(sprite instanceof ImageSprite && isVisible(sprite))
				{
					ImageSprite spriteblit = (ImageSprite)sprite;
					spriteblit.draw(img);
					sprite.setVisible(false);
				}
			}
			// Buffered sprites must already be drawn into the buffer before the cells are copied
			// to the screen.
			canvas.paintCells(g);
			enum_ = sprites.elements();
			while(enum_.hasMoreElements()) 
			{
				Sprite sprite = (Sprite)enum_.nextElement();
				if(sprite instanceof ImageSprite2 && isVisible(sprite))
				{
					ImageSprite2 blendblit = (ImageSprite2)sprite;
					blendblit.draw(g);
				}
				sprite.setVisible(false);
				// Resetting originalBounds here makes hasMoved false until the sprite changes
				// again.
				sprite.updateOriginalBounds();
			}
			paintDebug(g);
			// The grid overlay is drawn last, on top of sprites and debug boxes.
			paintBackground(g);
			canvas.clearAll();
		}
		else
			paintBackground(g);
	}

	public void drawImage(Bitmap img)
	{
		canvas.drawAt(img, 0, 0);
		// Puts the bitmap at the grid origin and renders all cells, for full backgrounds such as
		// the splash scene's.
		canvas.renderAll();
	}

	public void invalidate(Sprite sprite, boolean flag)
	{
		canvas.markRegion(sprite.getX(), sprite.getY(), sprite.getWidth(), sprite.getHeight(), flag);
	}

	public void setRepaint(boolean flag)
	{
		canvas.markAll(flag);
	}

	public TileGrid canvas;
	public Vector sprites;
	public boolean drawSprites;
	public boolean drawDebug;
}

/*
 * Keeps a pixel canvas divided into cells, along with a saved background copy, and marks which
 * cells changed so that only those are restored and sent to the screen. A frame goes like this:
 * refreshVisible restores the background in dirty cells, and drawAt copies bitmaps into the buffer
 * and marks their cells dirty and occupied. paintCells then copies each dirty occupied cell into
 * its own SpriteImage and draws every occupied cell, and clearAll resets the marks. renderAll must
 * run once the background has been drawn into the buffer.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A canvas split into cells. The background lives in a saved copy; marked cells are dirty (drawn
 * again from the background before the sprites blit over them) and occupied (painted to the screen).
 */
public class TileGrid
{
	public int cellWidth;
	public int cellHeight;
	public int columns;
	public int rows;
	public Bitmap buffer;
	public Bitmap background;
	public SpriteImage[][] cells;
	public boolean[][] dirty;
	public boolean[][] occupied;
	public boolean hasChanges;
	public boolean needsRedraw;

	public TileGrid(int width, int height)
	{
		// Default cells are 50 by 50 pixels.
		this(width, height, 50, 50);
	}

	public TileGrid(int width, int height, int cellWidth, int cellHeight)
	{
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
		// Rounds up so the grid covers the whole area: a width of 130 with 50-pixel cells gives 3
		// columns and a 150-pixel buffer.
		columns = (width + cellWidth - 1) / cellWidth;
		rows = (height + cellHeight - 1) / cellHeight;
		buffer = new Bitmap(columns * cellWidth, rows * cellHeight);
		background = new Bitmap(buffer.width, buffer.height);
		cells = new SpriteImage[columns][rows];
		dirty = new boolean[columns][rows];
		occupied = new boolean[columns][rows];
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				cells[x][y] = new SpriteImage(cellWidth, cellHeight);
		// Every cell starts dirty and occupied, so the first paint sends the whole canvas.
		markAll(true);
	}

	public Bitmap getBuffer()
	{
		return buffer;
	}

	/** Copies a bitmap into the canvas and marks where it went. */
	public void drawAt(Bitmap bitmap, int x, int y)
	{
		// Clips only at the right and bottom edges of the buffer.
		int width = Math.min(bitmap.width, buffer.width - x);
		int height = Math.min(bitmap.height, buffer.height - y);
		PixelBlitter.copyRegion(bitmap, 0, 0, width, height, buffer, x, y);
		markRegion(x, y, width, height, true);
	}

	/** Keeps the canvas as it is now as the background. */
	public void renderAll()
	{
		// Copies the pixels rather than sharing the array, so later drawing into the buffer leaves
		// the background as saved.
		System.arraycopy(buffer.pixels, 0, background.pixels, 0, buffer.pixels.length);
	}

	/** Restores the background in the dirty cells. */
	public void refreshVisible()
	{
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				if (dirty[x][y])
					PixelBlitter.copyRegion(background, x * cellWidth, y * cellHeight, cellWidth, cellHeight, buffer, x * cellWidth, y * cellHeight);
	}

	/** Paints the occupied cells, sending the dirty ones' pixels again first. */
	public void paintCells(Graphics g)
	{
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				if (occupied[x][y])
				{
					// A clean occupied cell draws its last image again without copying pixels.
					if (dirty[x][y])
					{
						PixelBlitter.copyRegion(buffer, x * cellWidth, y * cellHeight, cellWidth, cellHeight, cells[x][y].getBuffer(), 0, 0);
						cells[x][y].refresh();
					}
					g.drawImage(cells[x][y].image, x * cellWidth, y * cellHeight, null);
				}
	}

	public void drawGrid(Graphics g)
	{
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
			{
				// Debug overlay colours: blue for dirty, red for occupied but clean, yellow for
				// neither.
				g.setColor(dirty[x][y] ? Color.blue : occupied[x][y] ? Color.red : Color.yellow);
				g.drawRect(x * cellWidth, y * cellHeight, cellWidth, cellHeight);
			}
	}

	public void clearAll()
	{
		markAll(false);
		hasChanges = false;
		needsRedraw = false;
	}

	private void forCells(int x, int y, int width, int height, boolean setDirty, boolean value)
	{
		if (width <= 0 || height <= 0)
			return;
		// Converts the pixel rectangle into the inclusive range of cells it touches, clamped to
		// the grid. For example, x 40 and width 20 with 50-pixel cells cover columns 0 to 1.
		int x1 = Math.max(0, x / cellWidth);
		int y1 = Math.max(0, y / cellHeight);
		int x2 = Math.min(columns - 1, (x + width - 1) / cellWidth);
		int y2 = Math.min(rows - 1, (y + height - 1) / cellHeight);
		for (int a = x1; a <= x2; a++)
			for (int b = y1; b <= y2; b++)
			{
				if (setDirty)
					dirty[a][b] = value;
				// Occupied is set in both modes; setDirty decides whether dirty is set as well.
				occupied[a][b] = value;
			}
		// hasChanges follows only dirty marking, while needsRedraw is set by any marking.
		if (setDirty)
			hasChanges = true;
		needsRedraw = true;
	}

	public boolean anyOccupied(Rectangle r)
	{
		int x1 = Math.max(0, r.x / cellWidth);
		int y1 = Math.max(0, r.y / cellHeight);
		int x2 = Math.min(columns - 1, (r.x + r.width - 1) / cellWidth);
		int y2 = Math.min(rows - 1, (r.y + r.height - 1) / cellHeight);
		for (int a = x1; a <= x2; a++)
			for (int b = y1; b <= y2; b++)
				if (occupied[a][b])
					return true;
		return false;
	}

	public void markRegion(int x, int y, int width, int height, boolean value)
	{
		forCells(x, y, width, height, true, value);
	}

	public void markRegion(Rectangle r, boolean value)
	{
		markRegion(r.x, r.y, r.width, r.height, value);
	}

	public void markAll(boolean value)
	{
		markRegion(0, 0, buffer.width, buffer.height, value);
	}

	public void setOccupiedRegion(Rectangle r, boolean value)
	{
		forCells(r.x, r.y, r.width, r.height, false, value);
	}

	public void setAllOccupied(boolean value)
	{
		forCells(0, 0, buffer.width, buffer.height, false, value);
	}
}

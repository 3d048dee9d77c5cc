package com.belriza.game.mahjongg2;

import java.util.Vector;

/**
 * One layer of the board: a grid of cells, each holding the tile that covers it. The walk
 * (nextTile or next) goes over the tiles as they lay when it started, row by row, so tiles may be
 * removed while walking.
 */
public class TileLayer implements TileIterator
{
	public int width;
	public int height;
	public int index;
	public TileBoard board;
	public Tile[][] cells;
	private Vector walk = new Vector();
	private int walkIndex;

	public TileLayer(int width, int height, int index, TileBoard board)
	{
		this.width = width;
		this.height = height;
		this.index = index;
		this.board = board;
		cells = new Tile[width][height];
	}

	/** The tile covering cell (x, y), or null. */
	public Tile getTile(int x, int y)
	{
		if (x < 0 || y < 0 || x >= width || y >= height)
			return null;
		return cells[x][y];
	}

	/** Puts the tile with its top left corner at (x, y). */
	public void setTile(int x, int y, Tile tile)
	{
		tile.layer = this;
		tile.x = tile.gridX = x;
		tile.y = tile.gridY = y;
		for (int col = x; col < x + 2 && col < width; col++)
			for (int row = y; row < y + 2 && row < height; row++)
				cells[col][row] = tile;
	}

	public void removeTile(Tile tile)
	{
		for (int col = tile.x; col < tile.x + 2 && col < width; col++)
			for (int row = tile.y; row < tile.y + 2 && row < height; row++)
				if (cells[col][row] == tile)
					cells[col][row] = null;
	}

	public void clear()
	{
		cells = new Tile[width][height];
	}

	public void resetDealt()
	{
		for (Tile tile = nextTile(false); tile != null; tile = nextTile(true))
			tile.dealt = false;
	}

	/** nextTile(false) starts the walk and returns its first tile; nextTile(true) the next one. */
	public Tile nextTile(boolean proceed)
	{
		if (!proceed)
		{
			walk.removeAllElements();
			walkIndex = 0;
			for (int row = 0; row < height; row++)
				for (int col = 0; col < width; col++)
					if (cells[col][row] != null && cells[col][row].x == col && cells[col][row].y == row)
						walk.addElement(cells[col][row]);
		}
		return walkIndex < walk.size() ? (Tile)walk.elementAt(walkIndex++) : null;
	}

	public Tile next(boolean proceed)
	{
		return nextTile(proceed);
	}
}

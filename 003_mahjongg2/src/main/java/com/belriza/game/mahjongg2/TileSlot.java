package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;

/**
 * The marker around a selected tile: a frame one layer shift larger than the tile, in the
 * selection colour, pulsing with the highlight colour while shown.
 */
public class TileSlot extends DisplayObject
{
	public int width;
	public int height;
	public MahjongBoard board;
	public Tile tile;
	public int ticks;

	public TileSlot(int width, int height, MahjongBoard board)
	{
		this.width = width;
		this.height = height;
		this.board = board;
	}

	public void setTile(Tile tile)
	{
		this.tile = tile;
		ticks = 0;
		repaint();
	}

	public void update()
	{
		if (visible)
			ticks++;
	}

	public void paint(Graphics g)
	{
		if (!visible || tile == null)
			return;
		Color selection = GameSettings.selectionColor != null ? GameSettings.selectionColor : Color.yellow;
		Color highlight = GameSettings.highlightColor != null ? GameSettings.highlightColor : Color.white;
		g.setColor((ticks / 8) % 2 == 0 ? selection : highlight);
		int x = board.screenX(tile) - Config.layerShift;
		int y = board.screenY(tile) - Config.layerShift / 2;
		for (int i = 0; i < 3; i++)
			g.drawRect(x + i, y + i, width - 2 * i, height - 2 * i);
	}
}

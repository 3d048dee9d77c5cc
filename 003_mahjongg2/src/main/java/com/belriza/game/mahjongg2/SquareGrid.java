/*
 * A ColorCounter that paints a grid of squares, where the square at column i, row j has side step
 * - i - j clamped to 0..cellSize. As step rises, the squares fill in diagonally from the top-left
 * corner. The grid starts at maxStep, fully covered.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;

public class SquareGrid extends ColorCounter
{

	public SquareGrid(Color color, int width, int height, int sz)
	{
		super(color, width, height);
		cellSize = sz;
		columns = width / sz + 2;
		rows = height / sz + 2;
		// Example: sz 20 on 100x60 gives 7 columns, 5 rows, and maxStep 32, so the last cell (6,
		// 4) gets side 22, clamped to 20.
		super.maxStep = sz + columns + rows;
		skipToEnd();
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		for(int i = 0; i < columns; i++)
		{
			for(int j = 0; j < rows; j++)
				drawCell(g, i, j, (super.step - i) - j);
	
		}
	}

	// Draws one square centred on its grid point, its size clamped to 0..cellSize.
	private void drawCell(Graphics g, int x, int y, int size)
	{
		if(size < 0)
			size = 0;
		else
		if(size > cellSize)
			size = cellSize;
		g.fillRect(x * cellSize - size / 2, y * cellSize - size / 2, size, size);
	}

	private int rows;
	private int cellSize;
	private int columns;
}

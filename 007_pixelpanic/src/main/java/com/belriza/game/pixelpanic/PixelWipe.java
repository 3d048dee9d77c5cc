/*
 * Covers or reveals an area with single-colour squares that grow or shrink in a diagonal wave.
 * fadeOut raises step towards maxStep and fadeIn lowers it towards 0, and each sets done at its
 * bound; paint sizes every square from step.
 */
package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Graphics;

public class PixelWipe extends DecoratedWidget {

	private Color color;
	
	private int width, height, cellSize;
	private int columns, rows;
	private int step, maxStep;

	public PixelWipe(Color color, int width, int height, int cellSize) {
		
		this.color = color;
		this.width = width;
		this.height = height;
		this.cellSize = cellSize;

		this.opacity = 255;
		
		this.columns = width / cellSize + 2;
		this.rows = height / cellSize + 2;

		this.step = 0;
		// With width 100, height 60 and cellSize 10 this gives 12 columns, 8 rows and maxStep 30;
		// the far square (11,7) then gets 30 - 18 = 12, clamped to 10, so every square is full.
		this.maxStep = cellSize + columns + rows;
		
		redraw();
	}
	
	/**
	 * The scene is being revealed.
	 */
	@Override
	public void fadeIn() {

		step--;
		
		if (step < 0) {
			step = 0;
			setDone(true);
		}

		invalidate();
	}

	/**
	 * The scene is being covered.
	 */
	@Override
	public void fadeOut() {

		step++;
		
		if (step >= maxStep) {
			step = maxStep;
			setDone(true);
		}

		invalidate();
	}
	
	@Override
	public void paint(Graphics g) {
		
		g.setColor(color);
		
		// paint square by square
		for (int i = 0; i < columns; i++)
			for (int j = 0; j < rows; j++)
				drawCell(g, i, j, step - i - j);
	}
	
	private void drawCell(Graphics g, int col, int row, int size) {
		
		// clamp
		if (size < 0)
			size = 0;
		else if (size > cellSize)
			size = cellSize;
		
		// The square is centred on its grid point; size 4 at column 2 with cellSize 10 spans x 18
		// to 22.
		g.fillRect(col * cellSize - size / 2, row * cellSize - size / 2, size, size);
	}
	
	/**
	 * Make the scene visible.
	 */
	@Override
	public void refresh() {
		
		step = 0;
	}

	/**
	 * Make the scene invisible.
	 */
	@Override
	public void redraw() {
		
		step = maxStep;
	}
}

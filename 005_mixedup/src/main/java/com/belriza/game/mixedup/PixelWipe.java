/*
 * Covers or uncovers an area with a grid of colored squares that grow in a diagonal sweep from the
 * top-left. A single step counter drives it: each square's side is step minus its column and row,
 * clamped to 0 through cellSize. The wipe starts fully covered.
 */
package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Graphics;

public class PixelWipe extends UiNode {
	
	private int step, maxStep;
	private int width, height, cellSize;
	private int columns, rows;
	private Color color;

	public PixelWipe(Color col, int wide, int high,  int cell) {
		
		color = col;
		width = wide;
		height = high;
		cellSize = cell;
		
		// Two extra columns and rows let squares centered on grid points still reach the right and
		// bottom edges.
		columns = width / cellSize + 2;
		rows = height / cellSize + 2;
		
		step = 0;
		// This gives enough steps for the last square, at column columns-1 and row rows-1, to
		// reach full size.
		maxStep = cellSize + columns + rows;
		
		reset();
		
		zOrder = 255;
	}
	
	public void stepBack() {

		--step;
		if (step < 0) step = 0;
		
		invalidate();
	}
	
	public void stepForward() {

		++step;
		if (step >= maxStep) step = maxStep;
		
		invalidate();
	}

	public void paint(Graphics g) {
		
		if (!isDirty()) return;
  
  		g.setColor(color);
  		
  		for (int c = 0; c < columns; c++) {
  			
  			for (int r = 0; r < rows; r++) {
  				
  				drawCell(g, c, r, step - c - r);
  			}
  		}
	}
	
	private void drawCell(Graphics g, int column, int row, int size) {
    	
  		size = size < 0 ? 0 : size > cellSize ? cellSize : size;
  		
    	g.fillRect(column * cellSize - size / 2, row * cellSize - size / 2, size, size);
	}


	public void reset() {
		step = maxStep;
		invalidate();
	}

	public boolean isFinished() {
		return step >= maxStep;
	}

	public boolean isStart() {
		return step <= 0;
	}

}

/*
 * Draws a grid of filled squares centred on cell corners whose sizes grow in a diagonal wave as
 * step runs from 0 to totalSteps. advance and stepBack move one step within that range and request
 * a repaint, and paint draws nothing unless the drawable is both visible and active.
 */
package com.belriza.game.mahjongg2;

import java.awt.Color;
import java.awt.Graphics;

public class ColorWave extends Drawable {
	
    private int step;
    private Color color;
    private int width, height;
    private int cellSize;
    private int cols, rows;
    private int totalSteps;
    
    public ColorWave(Color color, int width, int height, int cellSize) {
    	this.color = color;
    	this.width = width;
    	this.height = height;
    	this.cellSize = cellSize;
        cols = width/cellSize+2;
        rows = height/cellSize+2;
        step = 0;
        // totalSteps lets the last cell reach full size: at the final step it gets
        // totalSteps-(cols-1)-(rows-1) = cellSize+2, which drawSquare clamps to cellSize.
        totalSteps = cellSize+cols+rows;
    	// reset sets step to totalSteps, so a new wave starts fully drawn rather than at 0.
    	reset();
    }
    
    public void stepBack() {
    	step--;
		if (step < 0) step = 0;
		invalidate();
    }
    
    public void advance() {
		step++;
		if (step >= totalSteps) step = totalSteps;
		invalidate();
    }
    
    public boolean isAtStart() {
    	return step <= 0;
    }
    
    public boolean isAtEnd() {
    	return step >= totalSteps;
    }
    
    public void setRunning(boolean running) {
    	active = running;
    	invalidate();
    }

    public void paint(Graphics g) {
    	if (!visible || !active) return;
    	
		g.setColor(color);
		// each square grows with a delay that depends on its diagonal position
		for (int col = 0; col < cols; col++) {
			for (int row = 0; row < rows; row++) {
				drawSquare(g, col, row, step-col-row);
			}
		}
    }
    
    private void drawSquare(Graphics g, int col, int row, int val) {
    	if (val < 0) val = 0;
    	else if (val > cellSize) val = cellSize;
    	
		g.fillRect(col*cellSize-val/2, row*cellSize-val/2, val, val);
    }
    
    public void reset() {
    	step = totalSteps;
    	invalidate();
    }
}

package com.belriza.game.mixedup;

import java.awt.Rectangle;
import java.util.Random;

/**
 * Tracks where each cell is on the board at any time.  Each cell has an index number.
 */
public class Board {
	private static Random random = new Random(System.currentTimeMillis());
	public Rectangle[] cells;
	private int[] positions;
	private boolean[] moved;
	public boolean solved;

	public void setSolved() {
		solved = true;
	}

	public void init(Rectangle[] cells) {
		this.cells = cells;
		positions = new int[this.cells.length];
		moved = new boolean[this.cells.length];
		for (int i = 0; i < this.cells.length; i++) {
			positions[i] = i;
			moved[i] = false;
		}
	}
	
	public void swap(int a, int b) {
		int temp = positions[a];
		positions[a] = positions[b];
		positions[b] = temp;
		// Both cells stay marked until clearMoved() is called for each one.
		moved[a] = moved[b] = true;
		
		//a swap that leaves both tiles out of place clears the solved flag
		if (positions[a] != a && positions[b] != b) {
			solved = false;
		}
	}
	
	public int getCellCount() {
		if (cells == null) {
			return 0;
		} else {
			return cells.length;
		}
	}

	public Rectangle getCell(int index) {
		return cells[index];
	}
	
	public Rectangle[] getCells() {
		return cells;
	}

	public int getPosition(int index) {
		return positions[index];
	}
	
	public Rectangle getPlacedCell(int index) {
		return cells[positions[index]];
	}
	
	public int cellIndexAt(int x, int y) {
		// Returns -1 when no cell contains the point.
		for (int i = 0; i < cells.length; i++) {
			if (cells[i].inside(x, y)) {
				return i;
			}
		}
		return -1;
	}

	public void clearMoved(int index) {
		moved[index] = false;
	}
	
	public boolean isMoved(int index) {
		return moved[index];
	}
	
	public boolean isSorted() {
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] != i) {
				return false;
			}			
		}
		return true;
	}

	/**
	 * Find the fraction of tiles that are in their final position.
	 * @return the fraction of correctly positioned tiles
	 */
	public double getCorrectFraction() {
		int total = 0;
		
		for (int i = 0; i < positions.length; i++) {
			if (positions[i] == i) {
				total++;
			}			
		}
		
		// For example, 6 of 8 cells in place gives 0.75.
		return (double)total / positions.length;
	}
	
	/**
	 * Indicate whether no swap since setSolved() has left both of its tiles out of place.
	 * @return the solved flag
	 */
	public boolean isSolved() {
		return solved;
	}
}

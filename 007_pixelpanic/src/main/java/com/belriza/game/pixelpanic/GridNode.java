/*
 * Represents one grid junction at pixel position x,y with up to four neighbouring edges and a
 * filled flag; getEdgeMask packs which edges exist into a four-bit shape code that the MASK_
 * constants name.
 */
package com.belriza.game.pixelpanic;

public class GridNode {
	// bit masks
	private static final int EDGE_TOP =    0x01;
	private static final int EDGE_RIGHT =  0x02;
	private static final int EDGE_BOTTOM = 0x04;
	private static final int EDGE_LEFT =   0x08;

	/**
	 * Each mask ORs the single-edge bits; MASK_TOP_BOTTOM is 0x01 | 0x04 = 5.
	 */
	public static final int MASK_TOP_RIGHT =              EDGE_TOP | EDGE_RIGHT;
	public static final int MASK_BOTTOM_LEFT =            EDGE_BOTTOM | EDGE_LEFT;
	public static final int MASK_RIGHT_LEFT =             EDGE_RIGHT | EDGE_LEFT;
	public static final int MASK_RIGHT_BOTTOM =           EDGE_RIGHT | EDGE_BOTTOM;
	public static final int MASK_TOP_LEFT =               EDGE_TOP | EDGE_LEFT;
	public static final int MASK_TOP_BOTTOM =             EDGE_TOP | EDGE_BOTTOM;
	public static final int MASK_RIGHT_BOTTOM_LEFT =      EDGE_RIGHT | EDGE_BOTTOM | EDGE_LEFT;
	public static final int MASK_TOP_BOTTOM_LEFT =        EDGE_TOP | EDGE_BOTTOM | EDGE_LEFT;
	public static final int MASK_TOP_RIGHT_LEFT =         EDGE_TOP | EDGE_RIGHT | EDGE_LEFT;
	public static final int MASK_TOP_RIGHT_BOTTOM =       EDGE_TOP | EDGE_RIGHT | EDGE_BOTTOM;

	public int x, y;
	
	public int row;

	public GridEdge topEdge, rightEdge, bottomEdge, leftEdge;

	public boolean filled;
	
	// cached edge mask, -1 until computed
	private int edgeMask;
	
	public GridNode(int row, int columnX, int rowY) {
		
		this.row = row;
		this.x = columnX;
		this.y = rowY;
		
		edgeMask = -1;
	}
	
	public GridEdge getTopEdge() {
		return topEdge;
	}
	
	public GridEdge getRightEdge() {
		return rightEdge;
	}
	
	public GridEdge getBottomEdge() {
		return bottomEdge;
	}
	
	public GridEdge getLeftEdge() {
		return leftEdge;
	}
	
	public void markFilled() {
		
		this.filled = true;
	}
	
	/**
	 * Compares x and y only and ignores row; a null argument gives false.
	 */
	public boolean isSamePosition(GridNode node) {
		
		if (node == null)
			return false;
		else if (x == node.x && y == node.y)
			return true;
		
		return false;
	}
	
	public int getEdgeMask() {
		
		// The mask is computed on the first call and then cached, so all four edge links must be
		// set before then, and links added later are not reflected. Each bit is added at most
		// once, so the sum equals the OR: top and bottom edges give 1 + 4 = 5.
		if (edgeMask < 0) {
			edgeMask = 0;
			
			if (topEdge != null)
				edgeMask += EDGE_TOP;
			if (rightEdge != null)
				edgeMask += EDGE_RIGHT;
			if (bottomEdge != null)
				edgeMask += EDGE_BOTTOM;
			if (leftEdge != null)
				edgeMask += EDGE_LEFT;
		}
		
		return edgeMask;
	}
}

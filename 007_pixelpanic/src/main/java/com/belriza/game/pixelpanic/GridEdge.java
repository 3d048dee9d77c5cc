/*
 * Represents one straight grid segment between two nodes, with an orientation, a pixel length and
 * a list of attached objects; activating it sets its own flag and marks both end nodes filled.
 */
package com.belriza.game.pixelpanic;

public class GridEdge {
	public static final int ORIENTATION_HORIZONTAL = 0;
	public static final int ORIENTATION_VERTICAL = 1;
	
	public int orientation;
	public int length;

	public GridNode nodeA, nodeB;

	public ObjectList attached;

	public boolean active;

	public GridEdge(int orientation, int length) {

		this.orientation = orientation;
		this.length = length;
		
		this.attached = new ObjectList();
	}
	
	public boolean matches(GridEdge e) {
		
		// Compares end positions pairwise, A to A and B to B, not object identity; the result is
		// false while either end of this edge is unset.
		if (nodeA == null)
			return false;
		else if (nodeB == null)
			return false;
		else if (e.nodeA.isSamePosition(nodeA) && e.nodeB.isSamePosition(nodeB))
			return true;
		
		return false;
	}

	public void activate() {
		
		this.active = true;
		this.nodeA.markFilled();
		this.nodeB.markFilled();
	}
}

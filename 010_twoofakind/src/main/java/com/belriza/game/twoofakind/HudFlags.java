package com.belriza.game.twoofakind;

/**
 * What the game offers after each check of the table: hint (a draw), undo, redo, collect, and
 * whether a redraw or a new deal is due.
 */
public class HudFlags {
	public boolean hintEnabled;
	public boolean undoEnabled;
	public boolean redoEnabled;
	public boolean collectEnabled;
	public boolean refreshPending;
	public boolean dealPending;
	public int hintCount;
	public int hintTarget;

	public void reset() {
		hintEnabled = undoEnabled = redoEnabled = collectEnabled = refreshPending = dealPending = false;
		hintCount = hintTarget = 0;
	}
}

/*
 * Per-cell callbacks by column and row; GameBoardScreen animates that tile.
 */
package com.belriza.game.snapshot;

public interface TileListener {
	public void selectTile(int x, int y);

	public void revealTile(int x, int y);
}

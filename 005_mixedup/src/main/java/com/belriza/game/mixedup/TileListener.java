/*
 * Callbacks for selecting the tile at a row and column, and for changes to the tiles.
 */
package com.belriza.game.mixedup;

public interface TileListener {

	public void onTileSelected(int row, int col);
	
	public void onTilesChanged();
	
}

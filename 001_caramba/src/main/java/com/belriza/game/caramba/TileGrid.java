package com.belriza.game.caramba;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * TileGrid splits a pixel buffer into tiles and keeps track of which tiles
 * are dirty and which are enabled, so only the changed tiles have to be
 * redrawn and painted.
 */
public class TileGrid {
	// grid specifications
	public int tileWidth;
	public int tileHeight;
	public int height;
	public int width;
	public PixelBuffer buffer; // always draw into buffer
	public Rectangle bounds;
	// arrays
	public int rows;
	public int columns;
	public OffscreenBuffer[][] tiles;
	public boolean[][] dirty;
	public boolean[][] solid;
	
	public boolean modified = false;
	public boolean repaintNeeded = false;

	/**
	 * Create a new grid with the given specifications
	 * 
	 * @param width
	 *            the width of the map in pixels
	 * @param height
	 *            the height of the map in pixels
	 * @param tileWidth
	 *            the width of each tile
	 * @param tileHeight
	 *            the height of each tile
	 */
	public TileGrid(int width, int height, int tileWidth, int tileHeight) {
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.width = width;
		this.height = height;

		// Rounds up so a partial tile still gets a row or column: with a height of 120 and tiles
		// 50 high there are 3 rows, and the buffer is 150 high.
		rows = height / tileHeight;
		if (rows * tileHeight < height) {
			rows++;
		}

		columns = width / tileWidth;
		if (columns * tileWidth < width) {
			columns++;
		}
		bounds = new Rectangle(0, 0, columns * tileWidth, rows * tileHeight);
		buffer = new PixelBuffer(columns * tileWidth, rows * tileHeight);

		// All grid arrays are indexed [column][row], that is [x][y].
		tiles = new OffscreenBuffer[columns][rows];
		dirty = new boolean[columns][rows];
		solid = new boolean[columns][rows];

		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				tiles[x][y] = new OffscreenBuffer(tileWidth, tileHeight);
				// Every tile starts dirty and enabled, so the first paint draws the whole grid.
				dirty[x][y] = true;
				solid[x][y] = true;
			}
		}
	}

	/**
	 * Create a new grid with 50x50 tiles
	 * 
	 * @param width
	 *            the width of the map in pixels
	 * @param height
	 *            the height of the map in pixels
	 */
	public TileGrid(int width, int height) {
		this(width, height, 50, 50);
	}

	/**
	 * Draw the offscreenbuffer [x][y] into the px bitmap
	 * 
	 * @param x
	 *            the x index
	 * @param y
	 *            the y index
	 */
	public void drawTile(int x, int y) {
		Blitter.blitRegion(buffer, x * tileWidth, y * tileHeight, tileWidth,
				tileHeight, tiles[x][y].getBuffer(), 0, 0);
		// Saves what was just copied into the tile, so redrawTile can restore the tile to this
		// state later.
		tiles[x][y].getBuffer().saveBackup();
	}

	/**
	 * Draw all the tiles into the px bitmap.
	 */
	public void drawAll() {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				drawTile(x, y);
			}
		}
	}

	/**
	 * Draw a pixelbuffer into the px bitmap.
	 * 
	 * @param background
	 *            the pixelbuffer that should be drawn
	 * @param x
	 *            where it should be drawn (x)
	 * @param y
	 *            where it should be drawn (y)
	 */
	public void drawBuffer(PixelBuffer background, int x, int y) {
		Blitter.blit(background, buffer, x, y);
		// Marks every tile the drawn buffer touches as dirty and enabled.
		setRegion(x, y, background.width, background.height, true);
	}

	// convenience method
	public void reset() {
		// setRegion sets modified and repaintNeeded, so the two flags must be cleared after
		// setAll, not before.
		setAll(false);
		modified = false;
		repaintNeeded = false;
	}

	/**
	 * Draws the lines of the grid so that you can see it. Blue entails dirty
	 * and red enabled.
	 */
	public void drawGrid(Graphics g) {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				if (solid[x][y]) {
					g.setColor(Color.red);
				} else {
					g.setColor(Color.yellow);
				}
				g.drawRect(x * tileWidth, y * tileHeight, tileWidth, tileHeight);
				if (dirty[x][y]) {
					g.setColor(Color.blue);
					g.drawRect(x * tileWidth, y * tileHeight, tileWidth,
							tileHeight);
				}
			}
		}
	}

	/**
	 * Paints the enabled tiles to the screen, refreshing the dirty ones from
	 * the pixel buffer first.
	 * @param g
	 *            the graphics context
	 */
	public void paint(Graphics g) {
		// Only enabled tiles reach the screen. Dirty flags are not cleared here; reset clears
		// them.
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				if (solid[x][y]) {
					if (dirty[x][y]) {
						Blitter.blitRegion(buffer, x * tileWidth, y
								* tileHeight, tileWidth, tileHeight, tiles[x][y]
								.getBuffer(), 0, 0);
						tiles[x][y].refreshImage();

					}
					g.drawImage(tiles[x][y].getImage(), x * tileWidth, y
							* tileHeight, null);
				}
			}
		}
	}

	public void finalize() {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				try {
					// Errors from a tile's finalize are ignored, so one failing tile does not stop
					// the others from being released.
					tiles[x][y].finalize();
				} catch (Throwable e) {
				}
				tiles[x][y] = null;
			}
		}
	}

	/**
	 * @return the tile height of each tile in the grid
	 */
	public int getTileHeight() {
		return tileHeight;
	}

	/**
	 * @return the tile with of each tile in the grid
	 */
	public int getTileWidth() {
		return tileWidth;
	}

	/**
	 * @return the number of columns in the grid
	 */
	public int getColumns() {
		return columns;
	}

	/**
	 * @return the number of rows in the grid
	 */
	public int getRows() {
		return rows;
	}

	/**
	 * @return the pixel buffer
	 */
	public PixelBuffer getBuffer() {
		return buffer;
	}

	/**
	 * Checks whether the given area overlaps the bounds of the grid.
	 * 
	 * @return true if the area overlaps the bounds, otherwise false
	 */
	private boolean overlapsBounds(int _x, int _y, int _width, int _height) {
		// project on rectangle
		int xLeft2 = this.bounds.x;
		int xRight2 = this.bounds.x + this.bounds.width;
		int yTop2 = this.bounds.y;
		int yBottom2 = this.bounds.y + this.bounds.height;

		// check if rectangles are valid
		if (_width <= 0 || _height <= 0 || bounds.width <= 0
				|| bounds.height <= 0) {
			return false;
		}

		// create the rectangle area's
		int xLeft1 = _x;
		int xRight1 = _x + _width;
		int yTop1 = _y;
		int yBottom1 = _y + _height;

		// do check
		if (((xRight1 < xLeft1) || (xRight1 > xLeft2))
				&& ((yBottom1 < yTop1) || (yBottom1 > yTop2))
				&& ((xRight2 < xLeft2) || (xRight2 > xLeft1))
				&& ((yBottom2 < yTop2) || (yBottom2 > yTop1))) {
			// overlaps
			return true;
		} else {
			// no overlap
			return false;
		}
	}

	/**
	 * Checks wheter the tile is dirty.
	 * 
	 * @param x
	 *            the x index
	 * @param y
	 *            the y index
	 * @return true if dirty, false otherwise
	 */
	public boolean isDirty(int x, int y) {
		return dirty[x][y];
	}

	/**
	 * Checks whether there are enabled tiles in the area.
	 * @param _x
	 *            beginning of the area
	 * @param _y
	 *            beginning of the area
	 * @param _width
	 *            size of the area
	 * @param _height
	 *            size of the area
	 * @return true if there are, false otherwise
	 */
	public boolean hasEnabledInRect(int _x, int _y, int _width, int _height) {

		// skip areas that don't overlap the grid
		if (!overlapsBounds(_x, _y, _width, _height)) {
			return false;
		}

		// determine total area to check
		int startX = _x / tileWidth;
		int startY = _y / tileHeight;
		int endX = (_x + _width - 1) / tileWidth;
		int endY = (_y + _height - 1) / tileHeight;

		// clamp to the grid
		int x, y, x2, y2;

		// Clamping keeps indices inside the arrays when the area sticks out past the grid on any
		// side.
		x = (startX < 0) ? 0 : startX;
		y = (startY < 0) ? 0 : startY;
		x2 = (endX >= columns) ? columns - 1 : endX;
		y2 = (endY >= rows) ? rows - 1 : endY;

		for (int a = x; a <= x2; a++) {
			for (int b = y; b <= y2; b++) {
				if (solid[a][b]) {
					return true;
				}
			}
		}

		// no enabled tiles
		return false;

	}

	/**
	 * Checks whether there are enabled tiles in the area.
	 * @param rect
	 *            scan the given area
	 * @return true if there are, false otherwise
	 */
	public boolean hasEnabledIn(Rectangle rect) {
		return hasEnabledInRect(rect.x, rect.y, rect.width, rect.height);
	}

	/**
	 * Redraws the entire dirty tiles into the pixel buffer
	 */
	public void redrawDirty() {
		for (int x = 0; x < columns; x++) {
			for (int y = 0; y < rows; y++) {
				if (dirty[x][y]) {
					redrawTile(x, y);
				}
			}
		}
	}

	/**
	 * Redraws the [x][y] tile into the pixel buffer
	 */
	public void redrawTile(int x, int y) {
		// Returns the tile to the backup saved in drawTile before copying it into the pixel
		// buffer.
		tiles[x][y].getBuffer().restoreBackup();
		Blitter.blit(tiles[x][y].getBuffer(), buffer, x * tileWidth, y
				* tileHeight);
	}

	/**
	 * Sets the tiles in the area to dirty and enabled, or to neither.
	 * @param _x
	 *            beginning of the area
	 * @param _y
	 *            beginning of the area
	 * @param _width
	 *            size of the area
	 * @param _height
	 *            size of the area
	 * @param setTo
	 *            true or false
	 */
	public void setRegion(int _x, int _y, int _width, int _height, boolean setTo) {
		// skip areas that don't overlap the grid
		if (!overlapsBounds(_x, _y, _width, _height)) {
			return;
		}

		// determine total area to check
		int startX = _x / tileWidth;
		int startY = _y / tileHeight;
		int endX = (_x + _width - 1) / tileWidth;
		int endY = (_y + _height - 1) / tileHeight;

		// clamp to the grid
		int x, y, x2, y2;

		x = (startX < 0) ? 0 : startX;
		y = (startY < 0) ? 0 : startY;
		x2 = (endX >= columns) ? columns - 1 : endX;
		y2 = (endY >= rows) ? rows - 1 : endY;

		for (int a = x; a <= x2; a++) {
			for (int b = y; b <= y2; b++) {
				// The flags are set only if at least one tile lies in the clamped range.
				modified = true;
				repaintNeeded = true;
				dirty[a][b] = setTo;
				solid[a][b] = setTo;
			}
		}
	}

	/**
	 * Sets the tiles in the area to dirty and enabled, or to neither.
	 * @param rect
	 *            the area
	 * @param setTo
	 *            true or false
	 */
	public void setRegion(Rectangle rect, boolean setTo) {
		setRegion(rect.x, rect.y, rect.width, rect.height, setTo);
	}

	/**
	 * Set or unset the whole grid.
	 * 
	 * @param setTo
	 *            wheter we should set it to enabled (true) or disabled (false)
	 */
	public void setAll(boolean setTo) {
		setRegion(0, 0, bounds.width, bounds.height, setTo);
	}

	/**
	 * Changes only the enabled flags. The dirty flags and modified are left as they are;
	 * repaintNeeded is set.
	 */
	public void setEnabledRegion(int _x, int _y, int _width, int _height,
			boolean setTo) {
		// skip areas that don't overlap the grid
		if (!overlapsBounds(_x, _y, _width, _height)) {
			return;
		}

		// determine total area to check
		int startX = _x / tileWidth;
		int startY = _y / tileHeight;
		int endX = (_x + _width - 1) / tileWidth;
		int endY = (_y + _height - 1) / tileHeight;

		// clamp to the grid
		int x, y, x2, y2;

		x = (startX < 0) ? 0 : startX;
		y = (startY < 0) ? 0 : startY;
		x2 = (endX >= columns) ? columns - 1 : endX;
		y2 = (endY >= rows) ? rows - 1 : endY;

		for (int a = x; a <= x2; a++) {
			for (int b = y; b <= y2; b++) {
				repaintNeeded = true;
				solid[a][b] = setTo;
			}
		}
	}

	public void setEnabledRegion(Rectangle rect, boolean setTo) {
		setEnabledRegion(rect.x, rect.y, rect.width, rect.height, setTo);
	}

	public void setEnabledAll(boolean setTo) {
		setEnabledRegion(0, 0, bounds.width, bounds.height, setTo);
	}

}

package com.belriza.game.twoofakind;

public class TileFlipSequencer
{
  public TileFlipSequencer(CardBoard board, int interval, int rows, int columns, int left, int top, int rowSpacing, int columnSpacing)
  {
    this.columns = columns;
    this.rows = rows;
    this.interval = interval;
    this.tick = 0;
    this.cursor = 0;
    // Tiles are indexed [column][row]. The tile at (column, row) sits at left +
    // column*columnSpacing, top + row*rowSpacing.
    this.tiles = new FlipTile[this.columns][this.rows];
    for (int i = 0; i < this.rows; i++) {
      for (int j = 0; j < this.columns; j++) {
        this.tiles[j][i] = new FlipTile(board, columnSpacing * j + left, rowSpacing * i + top, 0.0F, 32774);
        board.add(this.tiles[j][i]);
      }
    }
  }

  // flips one tile every interval ticks, walking the rows in a zigzag
  public void advance() {
    if (this.tick % this.interval == 0) {
      // Even rows go left to right with mirrored flips, and odd rows go right to left. With 4
      // columns, cursor 5 is row 1, column 4 - 1 - 1 = 2. interval must not be 0.
      if (this.cursor / this.columns % 2 == 0) {
        this.tiles[(this.cursor % this.columns)][(this.cursor / this.columns)].startFlip(true, true);
      } else {
        this.tiles[(this.columns - this.cursor % this.columns - 1)][(this.cursor / this.columns)].startFlip(true, false);
      }

      this.cursor += 1;

      if (this.cursor >= this.columns * this.rows) {
        this.cursor = 0;
      }
    }
    this.tick += 1;
  }

  public int interval;
  private int cursor;
  private int columns;
  private int rows;
  private int tick;
  private FlipTile[][] tiles;
}

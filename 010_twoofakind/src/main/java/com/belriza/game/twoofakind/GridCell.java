/*
 * A looping action that starts inactive but visible and remembers a grid column and row.
 */
package com.belriza.game.twoofakind;

public class GridCell extends Action
{
  public GridCell(int cellX, int cellY)
  {
    this.looping = true;
    this.active = false;
    super.visible = true;
    this.cellX = cellX;
    this.cellY = cellY;
  }

  public int cellX;
  public int cellY;
}

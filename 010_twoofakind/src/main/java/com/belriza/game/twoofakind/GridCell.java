package com.belriza.game.twoofakind;

public class GridCell extends Action
{
  /**
   * Starts inactive but visible and looping, and keeps the two ints as cellX and cellY.
   */
  public GridCell(int paramInt1, int paramInt2)
  {
    this.looping = true;
    this.active = false;
    super.visible = true;
    this.cellX = paramInt1;
    this.cellY = paramInt2;
  }

  public int cellX;
  public int cellY;
}

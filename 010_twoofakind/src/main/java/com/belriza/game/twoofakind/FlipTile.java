package com.belriza.game.twoofakind;

public class FlipTile extends Component
{
  public FlipTile(CardBoard paramCardBoard, int paramInt1, int paramInt2, float paramFloat, int paramInt3)
  {
    super(paramCardBoard, paramInt1, paramInt2, paramCardBoard.table.cardWidth, paramCardBoard.table.cardHeight);
    this.board = paramCardBoard;
    this.angle = paramFloat;
    this.frame = paramInt3;
  }

  public void draw(Bitmap paramBitmap) {
    this.board.getTable().drawRotated(paramBitmap, this.frame, getX(), getY(), this.mirrored ? -this.angle : this.angle);
  }

  /**
   * Turns 0.2 rad per frame and stops once the angle modulo pi drops under 0.2, which is just past
   * each half turn, about 16 frames. The angle is never reset, so the next flip continues from
   * there. Mirrored tiles draw with the angle negated.
   */
  public void animate() {
    if (this.flipping) {
      this.angle += 0.2F;
      if (this.angle % 3.1415927F < 0.2F)
        this.flipping = false;
      setDirty(true);
    }
  }

  public void startFlip(boolean paramBoolean1, boolean paramBoolean2) {
    this.flipping = paramBoolean1;
    this.mirrored = paramBoolean2;
  }

  private CardBoard board;
  public boolean flipping = false;
  public int frame;
  public boolean mirrored;
  public float angle;
}

/*
 * A card-sized component that draws one table frame rotated by its angle, negated when mirrored,
 * and spins the angle forward each tick while a flip runs.
 */
package com.belriza.game.twoofakind;

public class FlipTile extends Component
{
  public FlipTile(CardBoard board, int x, int y, float angle, int frame)
  {
    super(board, x, y, board.table.cardWidth, board.table.cardHeight);
    this.board = board;
    this.angle = angle;
    this.frame = frame;
  }

  public void draw(Bitmap target) {
    this.board.getTable().drawRotated(target, this.frame, getX(), getY(), this.mirrored ? -this.angle : this.angle);
  }

  public void animate() {
    if (this.flipping) {
      this.angle += 0.2F;
      // The flip ends once the angle passes a multiple of pi. From angle 0, sixteen steps reach
      // 3.2, just past pi, and stop it.
      if (this.angle % 3.1415927F < 0.2F)
        this.flipping = false;
      setDirty(true);
    }
  }

  public void startFlip(boolean flipping, boolean mirrored) {
    this.flipping = flipping;
    this.mirrored = mirrored;
  }

  private CardBoard board;
  public boolean flipping = false;
  public int frame;
  public boolean mirrored;
  public float angle;
}

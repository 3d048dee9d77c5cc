package com.belriza.game.twoofakind;

public class DualSlotView extends Tween
{
  public int slot;

  public DualSlotView(CardPile paramCard1, CardPile paramCard2, int paramInt)
  {
    this.other = paramCard1;
    this.target = paramCard2;
    this.slot = paramInt;
  }

  public void complete() {
    super.complete();
    this.sprite.moveTopCards(this.target, this.sprite.size());
  }

  /**
   * Both positions are read after the sprite is inserted into the other pile. On completion, the
   * sprite moves to the target at its current slot.
   */
  public void start() {
    super.start();
    this.other.moveTopCards(this.sprite, this.slot);
    this.startX = this.owner.computeX(this.other, this.other.size());
    this.startY = this.owner.computeY(this.other, this.other.size());
    this.endX = this.owner.computeX(this.target, this.target.size());
    this.endY = this.owner.computeY(this.target, this.target.size());
  }
}

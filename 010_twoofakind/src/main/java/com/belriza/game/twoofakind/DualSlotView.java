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
    this.sprite.moveTo(this.target, this.sprite.getSlot());
  }

  /**
   * Both positions are read after the sprite is inserted into the other pile. On completion, the
   * sprite moves to the target at its current slot.
   */
  public void start() {
    super.start();
    this.other.insert(this.sprite, this.slot);
    this.startX = Config.getCardX(this.other, this.other.getCount());
    this.startY = Config.getCardY(this.other, this.other.getCount());
    this.endX = Config.getCardX(this.target, this.target.getCount());
    this.endY = Config.getCardY(this.target, this.target.getCount());
  }
}

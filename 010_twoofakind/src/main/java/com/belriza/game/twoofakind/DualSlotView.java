/*
 * A tween that lifts count cards from the top of the source pile into its sprite pile when it
 * starts, then moves every card it holds onto the target pile when it completes.
 */
package com.belriza.game.twoofakind;

public class DualSlotView extends Tween
{
  public int count;

  public DualSlotView(CardPile source, CardPile target, int count)
  {
    this.other = source;
    this.target = target;
    this.count = count;
  }

  public void complete() {
    super.complete();
    this.sprite.moveTopCards(this.target, this.sprite.size());
  }

  public void start() {
    super.start();
    this.other.moveTopCards(this.sprite, this.count);
    // The end points are computed after the cards are lifted, so they use the source's reduced
    // size and the target's size before it grows.
    this.startX = this.owner.computeX(this.other, this.other.size());
    this.startY = this.owner.computeY(this.other, this.other.size());
    this.endX = this.owner.computeX(this.target, this.target.size());
    this.endY = this.owner.computeY(this.target, this.target.size());
  }
}

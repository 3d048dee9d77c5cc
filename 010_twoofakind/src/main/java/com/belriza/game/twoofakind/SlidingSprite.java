/*
 * Slides a board item in a straight line from a start point to a target point, optionally eased,
 * one stepMovement call per frame. progress grows by speed each call until it passes 1. The call
 * after that snaps the item to the exact target, sets flag 2 and, if flag 4 is set, hides the
 * item.
 */
package com.belriza.game.twoofakind;

public class SlidingSprite extends ItemAnimation
{
  public SlidingSprite(BoardItem item, int fromX, int fromY, int toX, int toY, float speed)
  {
    super(item);
    this.eased = false;
    this.finished = false;
    setStartPosition(fromX, fromY);
    setTargetPosition(toX, toY);
    setSpeed(speed);
  }

  /**
   * Builds the slide, applies the flags and attaches it to the item so the item drives it.
   */
  public static SlidingSprite create(BoardItem item, int fromX, int fromY, int toX, int toY, float speed, int flags)
  {
    SlidingSprite sprite = new SlidingSprite(item, fromX, fromY, toX, toY, speed);
    sprite.setFlags(flags);
    item.addAnimation(sprite);
    return sprite;
  }

  public void stepMovement() {
    if (this.eased) {
      this.currentX = interpolate(this.startX, this.targetX, ease(this.progress));
      this.currentY = interpolate(this.startY, this.targetY, ease(this.progress));
    } else {
      this.currentX = interpolate(this.startX, this.targetX, this.progress);
      this.currentY = interpolate(this.startY, this.targetY, this.progress);
    }
    if (this.finished) {
      addFlag(2);
      super.item.setX(this.targetX);
      super.item.setY(this.targetY);
      if (hasFlag(4))
      {
        super.item.setHidden(true);
      }
    } else {
      super.item.setX((int)this.currentX);
      super.item.setY((int)this.currentY);
      // The item is placed before progress advances. With speed 0.25 it sits at 0, 0.25, 0.5, 0.75
      // and 1.0 of the way over five calls, because exactly 1.0 does not finish. The sixth call
      // takes the finished branch.
      this.progress += this.speed;
      if (this.progress > 1.0D) {
        this.finished = true;
        this.progress = 1.0F;
      }
    }
  }

  public void setSpeed(float speed) {
    this.speed = speed;
  }

  /**
   * Also resets the current point, so a slide that has not stepped yet reads as being at its
   * start.
   */
  public void setStartPosition(int x, int y) {
    this.startX = x;
    this.startY = y;
    this.currentX = x;
    this.currentY = y;
  }

  public void setTargetPosition(int x, int y) {
    this.targetX = x;
    this.targetY = y;
  }
  public float currentX;
  public float currentY;
  public float progress = 0.0F;
  public float speed = 1.0F;
  public int startX;
  public int startY;
  public int targetX;
  public int targetY;
  public boolean eased;
  public boolean finished;
}

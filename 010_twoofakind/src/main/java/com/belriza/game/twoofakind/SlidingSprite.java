package com.belriza.game.twoofakind;

public class SlidingSprite extends ItemAnimation
{
  public SlidingSprite(BoardItem paramItem, int paramInt1, int paramInt2, int paramInt3, int paramInt4, float paramFloat)
  {
    super(paramItem);
    this.eased = false;
    this.finished = false;
    setStartPosition(paramInt1, paramInt2);
    setTargetPosition(paramInt3, paramInt4);
    setSpeed(paramFloat);
  }

  public static SlidingSprite create(BoardItem paramItem, int paramInt1, int paramInt2, int paramInt3, int paramInt4, float paramFloat, int paramInt5)
  {
    SlidingSprite sprite = new SlidingSprite(paramItem, paramInt1, paramInt2, paramInt3, paramInt4, paramFloat);
    sprite.setFlags(paramInt5);
    paramItem.addAnimation(sprite);
    return sprite;
  }

  /**
   * Each call moves the item by speed, a fraction of the path. With speed 0.25, five calls move it
   * (progress 0 to 1.0), and a sixth call finishes. Positions are truncated while moving. After
   * finishing, every call adds flag 2, places the item exactly on the target, and hides it when
   * flag 4 is set.
   */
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
      this.progress += this.speed;
      if (this.progress > 1.0D) {
        this.finished = true;
        this.progress = 1.0F;
      }
    }
  }

  public void setSpeed(float paramFloat) {
    this.speed = paramFloat;
  }

  public void setStartPosition(int paramInt1, int paramInt2) {
    this.startX = paramInt1;
    this.startY = paramInt2;
    this.currentX = paramInt1;
    this.currentY = paramInt2;
  }

  public void setTargetPosition(int paramInt1, int paramInt2) {
    this.targetX = paramInt1;
    this.targetY = paramInt2;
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

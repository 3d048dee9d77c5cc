/*
 * Renders a ball sprite by blending a template image between two palette colours indexed by state
 * and targetState, then adding hue shift, a selection tint, an overlay and a glow. While the two
 * states differ, the orientation vector picks one cell of a 20-by-20 rotation sheet, and rotateBy
 * turns that vector. draw runs the pipeline lazily: a new frame cell sets dirty, dirty triggers
 * drawFrame, drawFrame saves a backup and sets needsRebuild, and needsRebuild triggers redraw to
 * add the glow before the buffer is blitted. syncPosition copies the float position to the sprite,
 * its parent and its attachment, and each setX/setY also rescales the glow.
 */
package com.belriza.game.caramba;

import java.awt.Color;

public class Ball extends Sprite implements Syncable {
  private BallGlow attachment;
  private int mode;
  private int scaleX;
  private int scaleY;
  private int state;
  private int targetState;
  private boolean selected;
  private int depth;
  public int colorIndex;
  private int spawnIndex;
  public Orientation orientation;
  private float hueShift;
  private Actor parent;
  public int frameCol;
  public int frameRow;
  private boolean needsRebuild;
  private static PixelBuffer sharedImage;

  /**
   * Linear interpolation. setX and setY use it to map coordinate 0 to scale 11 and 500 to scale 3,
   * so x = 250 gives 7; past 500 it keeps extrapolating, and x = 1000 gives -5.
   */
  public float lerp(double start, double end, float alpha)
  {
    return (float)(start + alpha * (end - start));
  }

  /**
   * Added to 255 to give the tint amount drawFrame applies to a selected ball.
   */
  public static int shade = 0;
  /**
   * Shared by all balls; each time a ball becomes selected it takes the next value as its
   * spawnIndex.
   */
  private static int spawnCounter = 0;
  private static BitmapFont sharedBuffer;

  private boolean dirty;
  public Vec2 position = new Vec2();
  public Vec2 velocity = new Vec2();
  /**
   * Static, so each new Ball overwrites it with half its width, which is computed by integer
   * division before it is widened to float.
   */
  public static float radius;

  public Ball(GameContext ctx, float x, float y)
  {
    super(ctx, 0, 0, Constants.BALL_WIDTH, Constants.BALL_HEIGHT);
    colorIndex = 0;
    orientation = new Orientation(1.0F, 1.0F, 0.0F);
    mode = 0;
    scaleX = 11;
    scaleY = 11;
    depth = 1;
    frameCol = -1;
    frameRow = -1;
    color = this.color;
    setLayer(4);
    setName("BALL");

    setBuffer(new PixelBuffer(getWidth(), getHeight()));
    sharedImage = new PixelBuffer(getWidth() * 2, getHeight() * 2);

    setFlags(Constants.BALL_FLAGS);
    radius = getWidth() / 2;
    position.x = x;
    position.y = y;
    // These calls go through the overridden setX/setY, so the glow scale is set from the start
    // position.
    setX((int)x);
    setY((int)y);

    // The font is loaded by the first ball constructed and shared by every later one.
    if (sharedBuffer == null) {
      sharedBuffer = new BitmapFont(Constants.FONT_SOURCE, Constants.FONT_METRICS);
    }

    // Both flags start set, so the first draw builds the frame and then the glow.
    dirty = true;
    needsRebuild = true;
  }

  public void redraw()
  {
    // Restores the pixels saved at the end of drawFrame before drawing the glow, so repeated
    // rebuilds do not stack glow on glow.
    buffer.restoreBackup();
    Blitter.drawGlow(
      0xFFFFFF, buffer, scaleX, scaleY,
      Constants.GLOW_SOURCE, 125);
  }

  public void draw(PixelBuffer buffer) {
    // Orientation matters only while animating between states; at target the static image is used
    // instead.
    if (state != targetState) {
      float dp;
      int frameX;
      int frameY;
      float a = (float) Math.atan(orientation.x / orientation.z);
      Vec2 v = new Vec2(orientation.x, orientation.z);
      double l = v.length();
      float b = (float) Math.atan(orientation.y / l);
      dp = Vec2.dot(new Vec2(0.0F, 1.0F), new Vec2(orientation.x, orientation.z));
      float dp2 = Vec2.dot(new Vec2(0.0F, 1.0F), new Vec2(orientation.y, (float)l));
      // Converts radians to degrees. atan yields -90..90, and dp is just orientation.z, so a
      // negative z moves frameX onto the back half.
      frameX = (int)(a / 6.283185307179586D * 360.0D);
      frameY = (int) (b / 6.283185307179586D * 360.0D);
      if (dp < 0.0F) {
        frameX += 180;
      }

      if (dp2 < 0.0F) {
        frameY += 180;
      }

      // Maps degrees onto 20 cells. For orientation (1,1,0), x/z is infinite, so a = 90 and frameX
      // = 270/360*20 = 15; b = atan(1/1) = 45, so frameY = 225/360*20 = 12.
      frameX = (int)((frameX + 180) / 360.0D * 20.0D) % 20;
      frameY = (int)((frameY + 180) / 360.0D * 20.0D) % 20;
      // Only a change of cell forces the frame to be blended again.
      if ((frameX != frameCol) || (frameY != frameRow)) {
        frameCol = frameX;
        frameRow = frameY;
        dirty = true;
      }
    }

    if (dirty) {
      drawFrame(buffer);
      dirty = false;
    }

    // Must run after drawFrame, which sets needsRebuild again, so the glow is laid over the fresh
    // frame within the same call.
    if (needsRebuild) {
      redraw();
      needsRebuild = false;
    }

    // At native size the base sprite draw is used; otherwise the buffer is scaled, rotated and
    // faded into the sprite's bounds.
    if ((getWidth() == Constants.BALL_WIDTH) && (getHeight() == Constants.BALL_HEIGHT)) {
      super.draw(buffer);
    }
    else {
      Blitter.blitTransformed(
        getBuffer(), 0, 0,
        getBuffer().width, getBuffer().height,
        buffer, getX(), getY(), getWidth(), getHeight(),
        getRotation(), getOpacity());
    }
  }

  /**
   * Writes a width-by-height block. A 255 in byte 2 of a source pixel writes startColor outright,
   * and a 255 in byte 0 writes endColor. Otherwise the start channels are scaled by byte 0 and
   * then moved toward endColor by byte 2 out of 256. The block must lie inside both buffers.
   */
  private void blendPixels(PixelBuffer src, int srcX, int srcY, int width, int height, final PixelBuffer dest, int dX, int dY, int startColor, int endColor)
  {
    int myX = srcX;
    int myY = srcY;
    int tarX = dX;
    int tarY = dY;
    int wid = width;
    int hei = height;

    int srcIdx = myY * src.width + myX;
    int dstIdx = tarY * dest.width + tarX;
    // The strides skip the rest of each row, so the block can sit anywhere in a wider buffer.
    int sourceStride = src.width - wid;
    int destinationStride = dest.width - wid;
    int[] destPixels = dest.pixels;
    int[] sourcePixels = src.pixels;
    int darkness = getOpacity() & 0xFF;

    while (hei != 0) {
      for (int hold = wid; hold != 0; hold--) {
        int srcColor = sourcePixels[srcIdx];
        int dstColor = destPixels[dstIdx];
        int srcAlpha = srcColor >> 16 & 0xFF;
        int alpha = srcColor & 0xFF;
        int colR;
        int colG;
        int colB;

        if (srcAlpha == 255) {
          destPixels[dstIdx] = startColor;
        } else if (alpha == 255) {
          destPixels[dstIdx] = endColor;
        } else {
          colR = (startColor >> 16 & 0xFF) * alpha >> 8;     // start RED scaled by the low byte
          colG = (startColor >> 8 & 0xFF) * alpha >> 8;      // start GREEN scaled by the low byte
          colB = (startColor & 0xFF) * alpha >> 8;           // start BLUE scaled by the low byte

          // Example: start red 200 with byte 0 = 128 gives 100; end red 0 with byte 2 = 64 gives
          // 100 + (-100*64 >> 8) = 75.
          colR = colR + ((((endColor >> 16 & 0xFF) - colR) * srcAlpha) >> 8);  // blend toward end RED
          colG = colG + ((((endColor >> 8 & 0xFF) - colG) * srcAlpha) >> 8);  // blend toward end GREEN
          colB = colB + ((((endColor & 0xFF) - colB) * srcAlpha) >> 8);  // blend toward end BLUE

          // Each blended pixel is written fully opaque.
          destPixels[dstIdx] = 0xFF000000 | (colR << 16) | (colG << 8) | colB;
        }
        srcIdx++;
        dstIdx++;
      }

      srcIdx += sourceStride;
      dstIdx += destinationStride;
      hei--;
    }
  }

  public int getState() {
    return state;
  }

  public int getTargetState() {
    return targetState;
  }

  public BallGlow getAttachment() {
    return attachment;
  }

  public int getSpawnIndex() {
    return spawnIndex;
  }

  public Actor getParent() {
    return parent;
  }

  public int getDepth() {
    return depth;
  }

  public int getMode() {
    return mode;
  }

  public boolean isSelected() {
    return selected;
  }

  public boolean isAtTarget() {
    return state == targetState;
  }

  /**
   * Selected balls and mode 2 balls re-render every tick. Mode 2 also advances the hue by 0.02 per
   * tick, and HSBtoRGB wraps it past 1.
   */
  public void tick()
  {
    if (selected) {
      setDirty(true);
      dirty = true;
    }

    if (mode == 2) {
      hueShift += 0.02F;
      dirty = true;
      setDirty(true);
    }
  }

  public void syncPosition()
  {
    // The float position is truncated here.
    setX((int)position.x);
    setY((int)position.y);

    if (parent != null) {
      parent.setX((int)position.x);
      parent.setY((int)position.y);
    }

    if (attachment != null) {
      attachment.setX((int)position.x);
      attachment.setY((int)position.y);
    }
  }

  /**
   * Ignored once state equals targetState. Components within 0.001 of zero are snapped to exactly
   * zero. Only the sprite flag is set; draw then recomputes the frame cell and decides whether to
   * blend again.
   */
  public void rotateBy(float xAngle, float yAngle)
  {
    if (state != targetState) {
      Rotation xRot = Rotation.fromX(xAngle);
      Rotation yRot = Rotation.fromY(yAngle);
      Rotation combined = Rotation.fromZ(0.0F).multiply(xRot.multiply(yRot));
      orientation = combined.apply(orientation);

      if (Math.abs(orientation.x) < 0.001D) {
        orientation.x = 0.0F;
      }

      if (Math.abs(orientation.y) < 0.001D) {
        orientation.y = 0.0F;
      }

      if (Math.abs(orientation.z) < 0.001D) {
        orientation.z = 0.0F;
      }

      setDirty(true);
    }
  }

  /**
   * The frame is always rebuilt, but the sprite is flagged dirty only on a real change.
   */
  public void setState(int state) {
    if (this.state != state) setDirty(true);
    this.state = state;
    dirty = true;
  }

  public void setTargetState(int targetState) {
    if (this.targetState != targetState) setDirty(true);
    this.targetState = targetState;
    dirty = true;
  }

  public void setAttachment(BallGlow attachment) {
    this.attachment = attachment;
  }

  /**
   * Deselecting keeps the old spawnIndex; selecting again takes a new one.
   */
  public void setSelected(boolean selected) {
    if (selected != this.selected) {
      setDirty(true);
      this.selected = selected;
      dirty = true;
      if (selected) {
        spawnIndex = spawnCounter++;
      }
    }
  }

  public void setParent(Actor a) {
    parent = a;
  }

  /**
   * An equal value is ignored, so moving within one scale step does not rebuild the glow.
   */
  public void setScaleX(int scaleX) {
    if (this.scaleX != scaleX) {
      this.scaleX = scaleX;
      needsRebuild = true;
      setDirty(true);
    }
  }

  public void setScaleY(int scaleY) {
    if (this.scaleY != scaleY) {
      this.scaleY = scaleY;
      needsRebuild = true;
      setDirty(true);
    }
  }

  public void setDepth(int depth) {
    if (this.depth != depth) {
      this.depth = depth;
      setDirty(true);
    }
  }

  public void setMode(int mode) {
    if (this.mode != mode) setDirty(true);
    this.mode = mode;
    dirty = true;
  }

  public void setX(int x) {
    super.setX(x);
    setScaleX((int)lerp(11.0D, 3.0D, x / 500.0F));
  }

  public void setY(int y) {
    super.setY(y);
    setScaleY((int)lerp(11.0D, 3.0D, y / 500.0F));
  }

  /**
   * Each pixel's alpha is dropped, because HSBtoRGB returns opaque colours.
   */
  private void hueRotate(PixelBuffer p, float hue) {
    float[] hsv = new float[3];

    for (int i = 0; i < p.pixels.length; i++) {
      int c = p.pixels[i];
      Color.RGBtoHSB(c >> 16 & 0xFF, c >> 8 & 0xFF, c & 0xFF, hsv);
      hsv[0] += hue;
      p.pixels[i] = Color.HSBtoRGB(hsv[0], hsv[1], hsv[2]);
    }
  }

  /**
   * Puts the lower value in state: state 3 with target 1 becomes 1 and 3. Pairs that are equal or
   * already ordered are left untouched.
   */
  public void swapTargetState()
  {
    if (state > targetState) {
      int temp = state;
      state = targetState;
      targetState = temp;
      setDirty(true);
      dirty = true;
    }
  }

  @Override
  public String toString() {
    return "pos: " + position
      + ", velocity: " + velocity
      + ", color: " + color;
  }

  /**
   * state and targetState index BALL_COLORS, so both must be valid palette indices.
   */
  public void drawFrame(PixelBuffer buffer)
  {
    PixelBuffer p = getBuffer();
    int srcLight = selected ? Constants.BALL_COLORS[state] : Constants.BALL_COLORS[state];
    int destLight = selected ? Constants.BALL_COLORS[targetState] : Constants.BALL_COLORS[targetState];

    if (state == targetState)
      blendPixels(Constants.BALL_IMAGE, 0, 0, Constants.BALL_WIDTH, Constants.BALL_HEIGHT, p, 0, 0, srcLight, destLight);
    else {
      // The cell offsets are multiples of the ball size, taken from frameCol and frameRow as last
      // computed in draw.
      blendPixels(Constants.BALL_ROTATION_FRAMES, frameCol * Constants.BALL_WIDTH, frameRow * Constants.BALL_HEIGHT, Constants.BALL_WIDTH, Constants.BALL_HEIGHT, p, 0, 0, srcLight, destLight);
    }
    if (mode == 2) {
      hueRotate(p, hueShift);
    }

    if (isSelected()) {
      Blitter.tint(p, 0, 0, Constants.BALL_WIDTH, Constants.BALL_HEIGHT, 255 + shade);
    }

    if (mode == 1) {
      Blitter.overlay(Constants.BALL_OVERLAY, p, 0, 0, Constants.BALL_OVERLAY_ALPHA);
    }

    // Saves the finished frame for redraw to restore, and requests the glow pass.
    p.saveBackup();
    needsRebuild = true;
  }
}

/*
 * Draws a time bar that shrinks from full width as a round's time is used, and triggers the game's
 * timeout and warning. Elapsed time is accumulated plus adjustment, plus the running span since
 * pauseStart while the paused flag is false; pause() starts that span and resume() folds it into
 * accumulated and freezes the clock. restart zeroes everything and leaves the clock frozen until
 * pause() is called, and applyPenalty moves the clock forward.
 */
package com.belriza.game.mirrormagic;

public class Countdown extends ButtonSprite {
  private GameScreen game;
  private long accumulated;
  private long adjustment;
  private long duration;
  private int remaining;
  public  long pauseStart;
  private boolean paused = false;
  private long lastWarning;
  
  private SeededRandom rand = new SeededRandom(System.currentTimeMillis());
  
  public Countdown(StateSnapshot d, GameScreen game, long duration) {
    super(d.settings, GameConstants.barX, GameConstants.barY, GameConstants.barImage.width,
        GameConstants.barImage.height);
    this.game = game;
    this.duration = duration;
  }
  
  public void draw(PixelBuffer buffer) {
    if (remaining > 0)
      ImageOps.blit(GameConstants.barImage, 0, 0, remaining, getHeight(), buffer, getX(), getY(), 
          GameConstants.barOverlay, getAlpha());
  }
  
  private void updateRemaining() {
    int before = remaining;
    // Bar width in pixels for the share of duration left. With duration 60000, elapsed 15000 and
    // width 200, the width is 150. It goes negative once time is over, and draw then draws
    // nothing.
    remaining = (int)((float)(duration - getElapsed()) / (float)duration * getWidth());
    if (before != remaining)
      setDirty(true);
  }
  
  public long getElapsed() {
    if (paused)
      return accumulated + adjustment;
    else
      return System.currentTimeMillis() - pauseStart + accumulated + adjustment;
  }
  
  public long getDuration() {
    return duration;
  }
  
  /**
   * The penalty is capped so minRemaining is left: with duration 60000, elapsed 50000 and
   * minRemaining 2000, a 10000 penalty adds only 8000.
   */
  public void applyPenalty(long penalty) {
    if (getDuration() - getElapsed() - penalty > GameConstants.minRemaining)
      adjustment += penalty;
    else
      adjustment += getDuration() - getElapsed() - GameConstants.minRemaining;
    int before = remaining;
    updateRemaining();
    // Only a shrinking bar spawns the falling piece, cut from the exact span the bar lost.
    if (before - remaining > 0) {
      // the lost part of the bar falls away and fades out
      CursorSprite inc = new CursorSprite(display, 0, 0, before - remaining, getHeight());
      inc.setDrawMode(1);
      inc.setImage(GameConstants.barImage);
      inc.setOverlay(GameConstants.barOverlay);
      inc.setClip(0, 0, game.getWidth(), game.getHeight());
      inc.setSourceRect(remaining, 0, before - remaining, getHeight());
      inc.setX(getX() + remaining);
      inc.setY(getY());
      MovingSprite.createAtScene(inc, 1.0f, 0, -2 - rand.nextInt(2),
          0.5f + rand.nextFloat() / 10, 1);
      FadeEffect.createAt(inc, 255, 0, 0.01f, 4);
      display.addSprite(inc);
    }
  }
  
  public void update() {
    if (game.getState() == 2
        && !game.isIdle()) {
      long timeLeft = duration - getElapsed();
      updateRemaining();
      // Fires on every update after time runs out, for as long as the game stays in state 2 and
      // not idle.
      if (timeLeft < 0)
        game.runAction(2);
      if (timeLeft < GameConstants.warningThreshold
          && System.currentTimeMillis() - lastWarning > 1000) {
        lastWarning = System.currentTimeMillis();
        game.playSound(GameConstants.warningSound);
        game.showCountdown();
      }
    }
  }
  
  public void restart(long duration) {
    this.duration = duration;
    accumulated = 0;
    paused = true;
    adjustment = 0;
    display.setDirty(true);
  }
  
  public void pause() {
    pauseStart = System.currentTimeMillis();
    paused = false;
  }
  
  public long resume() {
    accumulated += System.currentTimeMillis() - pauseStart;
    paused = true;
    return getElapsed();
  }
  
}

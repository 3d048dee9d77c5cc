package com.belriza.game.mahjongg2;

/**
 * A button drawn from an image strip of four state frames. The first image
 * gives the button its size and is kept as its mask.
 */
public class SpriteButton extends InteractiveWidget {

  /**
   * Creates a SpriteButton
   */
  public SpriteButton(GameApplet parent, SpriteManager manager, Bitmap clickArea, Bitmap frameStrip) {
    super(parent, manager);

    setWidth(clickArea.width);
    // Each frame is a quarter of the click-area height and setDy steps down by that height, so 120
    // px gives frames at 0, 30, 60 and 90.
    setHeight(clickArea.height / 4);
    setFrameRect(0, 0, getWidth(), getHeight());
    setFrameCount(4);
    setDx(0);
    setDy(getHeight());

    setState(0);

    setMask(clickArea);
    setImage(frameStrip);
  }

  /**
   * Sets the button state and shows the frame that belongs to it.
   */
  public void setState(int newState) {
    super.setState(newState);
    // The frame index equals the state, so states 0 to 3 select the four frames.
    setFrame(state);
  }
}

package com.belriza.game.caramba;

/**
 * A tile sprite of one of three types. It can be linked to a second sprite
 * that is kept at the tile's position.
 */
public class BlockTile extends Sprite implements Syncable {
	/**
	 * Initializes a new BlockTile instance to a given position and type.
	 * 
	 * @param context
	 *            handle to the game context
	 * @param x
	 *            the first component of the (x, y) coordinates
	 * @param y
	 *            the second component of the (x, y) coordinates
	 * @param type
	 *            the type of tile to create
	 */
	public BlockTile(GameContext context, int x, int y, int type) {
		// The size always comes from pyramidImage, whatever the type.
		super(context, x, y, Constants.pyramidImage.width,
				Constants.pyramidImage.height);
		this.type = type;
		// A type outside 0 to 2 leaves the image unset, and getLabel returns "" for it.
		switch (type) {
		case 0:
			this.setImage(Constants.pyramidImage);
			break;
		case 1:
			this.setImage(Constants.redPyramidImage);
			break;
		case 2:
			this.setImage(Constants.bonusTileImage);
			break;
		}
		this.setBackImage(Constants.tileBackImage);
		this.setBlitMode(4);
		this.setFrame(0); // by default, select first frame
	}

	/**
	 * Draws normally at full size; other sizes are drawn scaled, and only when
	 * they lie fully inside the screen bounds.
	 */
	public void draw(PixelBuffer target) {
		// Full size uses the normal path. Any other size is drawn scaled, but only when it lies
		// strictly inside the screen, so touching the right or bottom edge skips drawing. Example:
		// width 640, x 600 and tile width 40 draw nothing.
		if (getWidth() != Constants.pyramidImage.width
				|| getHeight() != Constants.pyramidImage.height) {
			if (getDrawX() >= 0 && getDrawY() >= 0
					&& getDrawX() + getWidth() < Constants.screenWidth
					&& getDrawY() + getHeight() < Constants.screenHeight)
				Blitter.blitScaled(getImage(), 0, 0, getImage().width,
						getImage().height, target, getDrawX(), getDrawY(), getWidth(),
						getHeight(), getBlitMode(), getOpacity());
		} else
			super.draw(target);
	}

	/**
	 * Returns the label associated with the tile type.
	 * 
	 * @return the tile's label
	 */
	public String getLabel() {
		switch (this.getType()) {
		case 0:
			return Constants.pyramidLabel;
		case 2:
			return Constants.bonusTileLabel;
		case 1:
			return Constants.redPyramidLabel;
		}
		return "";
	}

	/**
	 * Returns the sprite linked to this BlockTile.
	 * 
	 * @return the linked sprite
	 */
	public Actor getSprite() {
		return this.tileImage;
	}

	public int getFrame() {
		return this.frame;
	}

	/**
	 * Returns the type of this tile.
	 * 
	 * @return the tile type
	 */
	public int getType() {
		return this.type;
	}

	/**
	 * Moves the linked sprite to the position of this tile.
	 */
	public void syncPosition() {
		// Does nothing when no sprite is linked. Only the position is copied.
		if (this.tileImage != null) {
			this.tileImage.setX(this.getX());
			this.tileImage.setY(this.getY());
		}
	}

	/**
	 * Sets the sprite linked to this block tile.
	 * 
	 * @param image
	 *            the sprite to set for this tile
	 */
	public void setSprite(Actor image) {
		this.tileImage = image;
	}

	public void setFrame(int frame) {
		this.frame = frame;
		// Frame 1 shows the back image.
		this.setFace(frame);
	}

	/**
	 * The Syncable hook; it behaves the same as syncPosition.
	 */
	public void refreshPosition() {
		this.syncPosition();
	}

	private int type;

	/**
	 * Sprite kept at the position of this tile.
	 */
	private Actor tileImage;

	/**
	 * Current frame value.
	 */
	private int frame;
}
// class BlockTile

package com.belriza.game.twoofakind;

import java.awt.Rectangle;

/**
 * Class ClippedSprite.
 */
public class ClippedSprite extends Component {

	/**
	 * Instantiates a new clipped sprite.
	 * 
	 * @param parent
	 *            the parent
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public ClippedSprite(Container parent, int x, int y, int width, int height) {
		super(parent, x, y, width, height);
	}

	/**
	 * Sets the clip.
	 * 
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 */
	public void setClip(int x, int y, int width, int height) {
		// The sprite is marked dirty only when the clip actually changes, so setting the same
		// rectangle again causes no redraw.
		if (clip == null) {
			clip = new Rectangle(x, y, width, height);
			setDirty(true);
		} else if (clip.x != x || clip.y != y || clip.width != width || clip.height != height) {
			clip.setBounds(x, y, width, height);
			setDirty(true);
		}
	}

	/**
	 * Draw.
	 * 
	 * @param image
	 *            the image
	 * @param x
	 *            the x
	 * @param y
	 *            the y
	 * @see Component#draw(Bitmap, int, int)
	 */
	public void draw(Bitmap image, int x, int y) {
		// Without a source region, the whole component area is drawn, starting at the image
		// origin.
		int sx = source != null ? source.x : 0;
		int sy = source != null ? source.y : 0;
		int sw = source != null ? source.width : getWidth();
		int sh = source != null ? source.height : getHeight();

		if (clip != null) {

			// The part left of the clip is trimmed. With x = 10 and clip.x = 30, sx moves on by 20,
			// sw shrinks by 20 and drawing starts at 30.
			if (x < clip.x) {
				sx += clip.x - x;
				sw -= clip.x - x;
				x = clip.x;
			}

			if (y < clip.y) {
				sy += clip.y - y;
				sh -= clip.y - y;
				y = clip.y;
			}

			// Right edge: x = 30, sw = 100 and a clip ending at 110 cut sw to 80.
			if (x + sw > clip.x + clip.width) {
				sw -= (x + sw) - (clip.x + clip.width);
			}

			if (y + sh > clip.y + clip.height) {
				sh -= (y + sh) - (clip.y + clip.height);
			}

			// Nothing is drawn when the sprite lies wholly outside the clip.
			if (sw <= 0 || sh <= 0) {
				return;
			}
		}

		if (this.image != null) {
			if (source != null) {
				if (mask != null) {
					if (alpha < 0xff) {
						// On this path, a fully transparent sprite draws nothing.
						if (alpha > 0x00) {
							BitmapOps.drawMaskedAlpha(this.image, sx, sy, sw, sh, image, x, y, mask, alpha);
						}
					} else {
						BitmapOps.drawMasked(this.image, sx, sy, sw, sh, image, x, y, mask);
					}
				} else {
					if (alpha < 0xff) {
						if (alpha > 0x00) {
							BitmapOps.drawAlpha(this.image, sx, sy, sw, sh, image, x, y, alpha);
						}
					} else {
						BitmapOps.drawRegion(this.image, sx, sy, sw, sh, image, x, y);
					}
				}
			} else {
				if (mask != null) {
					if (alpha < 0xff) {
						BitmapOps.drawMaskedAlpha(this.image, sx, sy, sw, sh, image, x, y, mask, alpha);
					} else {
						BitmapOps.drawMasked(this.image, sx, sy, sw, sh, image, x, y, mask);
					}
				} else {
					if (alpha < 0xff) {
						BitmapOps.drawAlpha(this.image, sx, sy, sw, sh, image, x, y, alpha);
					} else {
						BitmapOps.drawRegion(this.image, sx, sy, sw, sh, image, x, y);
					}
				}
			}
		} else if (mask != null) {
			// With no image of its own but a mask set, the mask is drawn over fallbackImage.
			BitmapOps.drawMaskedAlpha(fallbackImage, sx, sy, sw, sh, image, x, y, mask, alpha);
		}
	}

	/** The clip. */
	private Rectangle clip;
}

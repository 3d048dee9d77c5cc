package com.belriza.game.twoofakind;

/**
 * A pause of a number of frames in an item's animations; the animations queued after it wait.
 */
public class FadeEffect extends ItemAnimation {
	private int frames;

	public FadeEffect(BoardItem item, int frames) {
		super(item);
		this.frames = frames;
	}

	public static FadeEffect apply(BoardItem item, int frames, int flags) {
		return (FadeEffect) start(new FadeEffect(item, frames), flags);
	}

	public void stepMovement() {
		if (--frames <= 0) {
			addFlag(FINISHED);
		}
	}
}

package com.belriza.game.pharaohssolitaire;

/**
 * Countdown for actions, when the countdown has ended deletes the game node,
 * optionally an additional close operation is evoked when the countdown ends
 * (marks the parent for removal)
 */
public class CountdownAction extends GameNode {
	public int remaining;
	public boolean closeOnEnd;
	/**
	 * Counts frames in onEnter. Zero or negative frames end after the first frame.
	 */
	public CountdownAction(int frames, boolean deleteParent) {
		remaining = frames;
		closeOnEnd = deleteParent;
	}
	public CountdownAction(int frames) {
		this(frames, false);
	}
	public void onEnter() {
		remaining--;
		if (remaining <= 0) {
			setPendingRemoval(true);
		}
	}
	
	public void onDetach() {
		if (closeOnEnd) {
			// Only runs when closeOnEnd is set. It then also marks the parent node for removal.
			getParent().setPendingRemoval(true);
		}
	}
}

package com.belriza.game.twoofakind;

/**
 * Called by the frame timer: onProgressDone to advance the scene one frame, onProgressChanged to
 * repaint it.
 */
public interface ProgressListener {
	public void onProgressDone(ProgressMeter meter);

	public void onProgressChanged(ProgressMeter meter);
}

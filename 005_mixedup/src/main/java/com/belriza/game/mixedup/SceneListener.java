package com.belriza.game.mixedup;

/**
 * Receives scene changes. GameApplet uses them to redraw or repaint.
 */
public interface SceneListener {
	public void onSceneLeave(ThreadBase obj);
	public void onSceneEnter(ThreadBase obj);
}

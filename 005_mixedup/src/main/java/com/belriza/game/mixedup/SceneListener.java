/*
 * Callbacks from scene threads; GameApplet redraws on a tick and repaints on a frame.
 */
package com.belriza.game.mixedup;

public interface SceneListener {
	public void onSceneTick(ThreadBase obj);
	public void onSceneFrame(ThreadBase obj);
}

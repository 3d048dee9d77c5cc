package com.belriza.game.mixedup;

import java.util.Vector;

/**
 * Base of the game clock. Each update is one tick, each render one frame; both go to the
 * listeners, a tick as onSceneTick and a frame as onSceneFrame.
 */
public abstract class ThreadBase {
	public Vector listeners = new Vector();

	public void addListener(SceneListener listener) {
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	public abstract void start();

	public abstract void stop();

	public void update() {
		for (int i = 0; i < listeners.size(); i++) {
			((SceneListener)listeners.elementAt(i)).onSceneTick(this);
		}
	}

	public void render() {
		for (int i = 0; i < listeners.size(); i++) {
			((SceneListener)listeners.elementAt(i)).onSceneFrame(this);
		}
	}

	public void reset() {
	}

	/** Stops the clock for good and forgets its listeners. */
	public void terminate() {
		stop();
		listeners.removeAllElements();
	}
}

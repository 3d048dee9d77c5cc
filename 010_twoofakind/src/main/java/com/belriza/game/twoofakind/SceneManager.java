package com.belriza.game.twoofakind;

import java.util.Vector;

/**
 * The game's scenes in order. nextScene leaves the current scene (which is destroyed) and enters
 * the next, wrapping round to the first; a scene that was destroyed is built again on entry.
 */
public class SceneManager {
	private Vector scenes = new Vector();
	private int current = -1;

	public synchronized Scene getCurrentScene() {
		return current >= 0 && current < scenes.size() ? (Scene) scenes.elementAt(current) : null;
	}

	public synchronized void push(Scene scene) {
		scenes.addElement(scene);
	}

	/** Destroys every scene and forgets them. */
	public synchronized void clear() {
		for (int i = 0; i < scenes.size(); i++) {
			((Scene) scenes.elementAt(i)).destroy();
		}
		scenes.removeAllElements();
		current = -1;
	}

	/** Enters the first scene. */
	public synchronized void start() {
		if (scenes.size() > 0) {
			current = 0;
			enter(getCurrentScene());
		}
	}

	public synchronized void nextScene() {
		Scene old = getCurrentScene();
		if (old != null) {
			old.onLeave();
			old.onExit();
			old.destroy();
		}
		if (scenes.size() == 0) {
			return;
		}
		current = (current + 1) % scenes.size();
		enter(getCurrentScene());
	}

	private void enter(Scene scene) {
		if (!scene.isBuilt()) {
			scene.init();
		}
		scene.onEnter();
		scene.onShow();
	}
}

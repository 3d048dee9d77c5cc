package com.belriza.game.mirrormagic;

import java.util.Enumeration;
import java.util.Vector;

public class SceneManager {
	private int currentIndex;

	private Vector scenes; // A list of scenes used in this sceneManager

	private Scene activeScene; // The current scene

	private Scene frontScene; // The scene shown in front of the current one
	private boolean frontActive;

	/**
	 * Default constructor. Creates a gameSceneManager without adding a gamescene.
	 * 
	 */
	public SceneManager() {
		scenes = new Vector();
		activeScene = null;
		this.frontScene = null;
		this.frontActive = false;
		this.currentIndex = -1;
	}

	/**
	 * This method returns the gamescene by the given index. It will terminate the
	 * currently active scene. Call to move the manager sceneManager to the given
	 * scene, stops this active scene and starts the new scene.
	 */
	public synchronized Scene showIndex(int index, Object arg) {
		// The index and scene are cleared before stopping, so the old scene sees no current scene
		// while it stops.
		int ci = this.currentIndex;
		this.currentIndex = -1;
		this.activeScene = null;
		if (ci != -1) {
			((Scene) scenes.elementAt(ci)).stop();
		}

		// A bad index throws here after the previous scene has already stopped. An unknown name
		// reaches this as -1.
		Scene s = (Scene) scenes.elementAt(index);
		if (arg == null) {
			s.start();
		} else {
			s.start(arg);
		}
		this.currentIndex = index;
		this.activeScene = s;
		return s;
	}

	/**
	 * Calls showFirstWith with a null argument
	 */
	public synchronized Scene showFirst() {
		return this.showFirstWith(null);
	}

	/**
	 * Shows the first gamescene. It will terminate the currently active scene.
	 * The parameter will be sent to the started scene.
	 */
	public synchronized Scene showFirstWith(Object arg) {
		return showIndex(0, arg);
	}

	/**
	 * Shows the gamescene with the given name. It will terminate the currently
	 * active scene.
	 */
	public synchronized Scene showNamed(String name) {
		return this.showNamedWith(name, null);
	}

	/**
	 * Shows the gamescene with the given name. It will terminate the currently
	 * active scene. The parameter will be sent to the started scene.
	 */
	public synchronized Scene showNamedWith(String name, Object arg) {
		return this.showIndex(indexOfScene(name), arg);
	}

	/**
	 * Finds the named gamescene and removes it
	 * 
	 * @param name
	 */
	public synchronized void showByName(String name) {
		// An unknown name gives -1. removeAt still stops the current scene and then discards the
		// exception.
		this.removeAt(indexOfScene(name));
	}

	/**
	 * Shows the next gamescene, wrapping around to the first one. It will
	 * terminate the currently active scene.
	 */
	public synchronized Scene showNext() {
		return this.showNextWith(null);
	}

	/**
	 * Shows the next gamescene, wrapping around to the first one. It will
	 * terminate the currently active scene. The parameter will be sent to the
	 * started scene.
	 */
	public synchronized Scene showNextWith(Object arg) {
		int n = this.currentIndex + 1;
		// Wraps to 0. With no current scene (-1), this starts the first.
		if (n >= this.scenes.size()) {
			n = 0;
		}
		return showIndex(n, arg);
	}

	/**
	 * Adds the given gamescene to the sceneManager of gamescenes, managed by this
	 * sceneManager
	 */
	public synchronized void addScene(Scene s) {
		// The owner is set before adding and attach runs last.
		s.owner = this;
		this.scenes.addElement(s);
		s.attach();
	}

	/**
	 * Suspends the current {@link Scene} and starts the given scene in front
	 * of it.
	 * 
	 * @param s
	 *            The <code>Scene</code> to show in front.
	 * @throws RuntimeException
	 *             if another frontscenemanager is currently active.
	 */
	public synchronized void pushFront(Scene s) {
		if (frontActive) {
			throw new RuntimeException(
					"Cannot activate front gamescene: Already a front gamescene active!");
		} else {
			// The front is not active here, so this is the regular scene. It must exist or this
			// throws.
			current().suspend();
			this.frontScene = s;
			this.frontActive = true;
			this.frontScene.owner = this;
			this.frontScene.start();
		}
	}

	/**
	 * Stops the current frontscenemanager and restarts the previously stopped
	 * scenemanager. If no frontgamescene is active a runtime exception is thrown.
	 * 
	 * @throws RuntimeException
	 *             if no frontscenemanager is currently active.
	 */
	public synchronized void popFront() {
		if (frontActive) {
			this.frontScene.stop();
			this.frontActive = false;
			this.frontScene = null;
			// The front flag is cleared first, so current() returns the suspended scene for
			// resume.
			this.current().resume();
		} else {
			throw new RuntimeException(
					"Cannot deactivate front gamescene: No front gamescene active!");
		}
	}

	/**
	 * An interlude shown in front can always go on, back to the scene behind it; otherwise there
	 * is a next scene until the last one.
	 */
	public synchronized boolean hasNextScene() {
		return frontActive || currentIndex + 1 < scenes.size();
	}

	/**
	 * Leaves an interlude shown in front, or shows the next scene.
	 */
	public synchronized void showNextScene() {
		if (frontActive) {
			popFront();
		} else {
			showNext();
		}
	}

	/**
	 * Leaves an interlude shown in front, or shows the first scene, which leads to the title.
	 */
	public synchronized void showMainScene() {
		if (frontActive) {
			popFront();
		} else {
			showFirst();
		}
	}

	public int indexOfScene(String name) {
		Enumeration e = scenes.elements();
		while (e.hasMoreElements()) {
			Scene s = (Scene) e.nextElement();
			// The first scene with a matching name wins. A scene with a null name throws.
			if (s.name.equals(name)) {
				return scenes.indexOf(s);
			}
		}
		return -1;
	}

	/**
	 * Tests whether currently a scene is active
	 * 
	 * @return <code>true</code> if a scene is currently active
	 */
	public boolean hasCurrent() {
		return (currentIndex != -1);
	}

	/**
	 * Stops the current scene if one is shown, then disconnects all scenes from
	 * <code>this</code> and destroys them. The front scene is not affected.
	 */
	public synchronized void clear() {
		try {
			if (this.hasCurrent()) {
				current().stop();
				this.currentIndex = -1;
				this.activeScene = null;
			}
			// Scenes are removed from the front and detached before destroy. An exception ends the
			// loop and leaves the rest in place.
			while (scenes.size() > 0) {
				Scene s = (Scene) scenes.elementAt(0);
				s.owner = null;
				scenes.removeElementAt(0);
				s.destroy();
			}
		} catch (Exception ignored) {
		}
	}

	public synchronized void removeAt(int index) {
		try {
			// The current scene is stopped even when a different index is removed. Later scenes
			// shift down one index.
			if (this.hasCurrent()) {
				current().stop();
				this.currentIndex = -1;
				this.activeScene = null;
			}
			Scene s = (Scene) this.scenes.elementAt(index);
			if (s != null) {
				s.destroy();
			}
			s.owner = null;
			this.scenes.removeElementAt(index);
		} catch (Exception ignored) {
		}
	}

	public Scene current() {
		// An active front scene takes precedence over the regular one.
		if (this.frontActive) {
			return frontScene;
		}
		return activeScene;
	}

	public boolean isFrontActive() {
		return this.frontActive;
	}

}

package com.belriza.game.pharaohssolitaire;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages the game scenes: registers, activates and removes them.
 */
public class SceneManager {

	/**
	 * Holds scenes by insertion order. activeIndex is a position in this Vector and is -1 when no
	 * scene is active.
	 */
	private Vector scenes;
	private Scene activeScene;
	private int activeIndex;

	private Scene frontScene;
	private boolean frontActive;

	/**
	 * Create the empty scene manager
	 */
	public SceneManager() {
		scenes = new Vector();
		activeScene = null;
		frontScene = null;
		frontActive = false;
		activeIndex = -1;
	}

	/**
	 * Activate the first scene
	 * @return the first scene
	 */
	public synchronized Scene activateFirst(Object data) {
		return activateAt(0, data);
	}

	public synchronized Scene activateFirstDefault() {
		return activateFirst(null);
	}

	/**
	 * Activate the a scene by its array index. Notice that this is different
	 * from the gamescene's reference that you set.
	 * @param sceneId the array index of the gamescene you want to activate
	 */
	public synchronized Scene activateAt(int sceneId, Object data) {
		// The active fields are cleared before deactivate runs, so the manager reports no active
		// scene during it. A bad sceneId makes elementAt throw after the old scene has already
		// been deactivated, leaving nothing active.
		int idx = activeIndex;
		activeIndex = -1;
		activeScene = null;
		// deactivate the current gamescene:
		if (idx != -1) {
			((Scene)scenes.elementAt(idx)).deactivate();
		}
		Scene scene = (Scene)scenes.elementAt(sceneId);
		// Null data selects the no-argument activate.
		if (data == null) {
			scene.activate();
		} else {
			scene.activate(data);
		}
		activeIndex = sceneId;
		activeScene = scene;
		return scene;
	}

	/**
	 * Activate the gamescene that follows after the currently active one.
	 * If the currently active one is the last in the array then it'll take the
	 * one at array index 0. It'll call passivate on the first one activate on the
	 * second one.
	 * 
	 * Notice that the active index that is kept is the array's index not
	 * the scenes index.
	 * @return the newly activated gamescene
	 */
	public synchronized Scene activateNext(Object data) {
		// With nothing active (-1) this starts at index 0. After the last scene it wraps to 0. An
		// empty list makes activateAt throw.
		int next = activeIndex + 1;
		if (next >= scenes.size()) {
			next = 0;
		}
		// activate the next gamescene:
		return activateAt(next, data);
	}

	public synchronized Scene activateNextDefault() {
		return activateNext(null);
	}
	
	/**
	 * @return the currently active scene if any
	 */
	public Scene getCurrentScene() {
		// A front scene takes precedence over the active scene.
		if (frontActive) {
			return frontScene;
		}
		return activeScene;
	}

	/**
	 * Register the gamescene so that it can be identified with its reference
	 * and be managed by this class.
	 * Call onAdded on the gamescene.
	 * @param scene the gamescene that will managed by this class
	 */
	public synchronized void addScene(Scene scene) {
		// The manager is set before onAdded, so the scene can reach it there.
		scene.manager = this;
		scenes.addElement(scene);
		scene.onAdded();
	}

	/**
	 * Deactivates the front scene. Throws RuntimeException if no front scene is active
	 */
	public synchronized void deactivateFront() {
		if (frontActive) {
			frontScene.deactivate();
			frontScene.manager = null;
			frontActive = false;
			frontScene = null;
			// The front fields are cleared first, so this resumes the underlying active scene.
			getCurrentScene().onResumed();
		} else {
			throw new RuntimeException("Cannot deactivate front gamescene: No front gamescene active!");
		}
	}

	/**
	 * Finds a scene with a given name
	 * @param name the name of the scene
	 * @return the index of the scene, or -1, if it was not found
	 */
	public int indexOfScene(String name) {
		Enumeration e = scenes.elements();
		while (e.hasMoreElements()) {
			Scene scene = (Scene)e.nextElement();
			// A scene whose name is null throws here.
			if (scene.name.equals(name)) {
				return scenes.indexOf(scene);
			}
		}
		return -1;
	}

	/**
	 * @return true, if there is a "front" scene active
	 */
	public boolean isFrontActive() {
		return frontActive;
	}

	/**
	 * @return true, if there is a scene active
	 */
    public boolean isActive() {
        return activeIndex != -1;
    }

    /**
     * Removes all the scenes, passivates and disposes them
     */
	public synchronized void clearScenes() {
        // Any exception while clearing is swallowed, and the remaining scenes stay in the list.
        try {
            if (isActive()) {
                getCurrentScene().deactivate();
                activeIndex = -1;
                activeScene = null;
            }

            // dispose all scenes:
            while (scenes.size() > 0) {
                // Always takes index 0, so removing while looping never skips an element.
                Scene scene = (Scene)scenes.elementAt(0);
                scene.manager = null;
                scenes.removeElementAt(0);
                scene.dispose();
            }
        } catch (Exception e) {
        }
	}

	/**
	 * Removes the scene with the given name
	 */
	public synchronized void removeSceneByName(String name) {
		removeScene(indexOfScene(name));
	}

	/**
	 * Passivates, disposes and removes a scene
	 */
	public synchronized void removeScene(int id) {
        // Deactivates the current scene only when it is the one being removed. Exceptions,
        // including a bad id, are swallowed.
        try {
            if (isActive() && activeIndex == id) {
                getCurrentScene().deactivate();
                activeIndex = -1;
                activeScene = null;
            }

            Scene scene = (Scene)scenes.elementAt(id);
            if (scene != null)
                scene.dispose();
            scene.manager = null;
            scenes.removeElementAt(id);
            if (activeIndex > id) {
                activeIndex--;
            }
        } catch (Exception e) {
        }
	}
}

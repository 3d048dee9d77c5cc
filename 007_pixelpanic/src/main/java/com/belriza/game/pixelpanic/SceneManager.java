/*
 * Keeps an ordered list of scenes and tracks which one is current, with index -1 and a null scene
 * meaning none. Switching exits the old scene, if there is one, before entering the new one, and
 * the advance methods wrap from the last scene back to the first. Changes to the list or to the
 * current scene are synchronized on the manager, while indexOfScene, hasCurrent and
 * getCurrentScene are not.
 */
package com.belriza.game.pixelpanic;

import java.util.Enumeration;
import java.util.Vector;

public class SceneManager {

    /**
     * A scene's position in this Vector is the index used by the switch and remove methods, so
     * adding or removing scenes shifts later positions.
     */
    private Vector scenes;
    private int currentIndex;
    private Scene currentScene;

    {
        scenes = new Vector();
    }

    public SceneManager() {
        currentScene = null;
        // hasCurrent tests only this index, so the index and currentScene are always cleared and
        // set together.
        currentIndex = -1;
    }

    public boolean hasCurrent() { return currentIndex != -1; }

    /**
     * Returns the position of the first scene whose name equals the argument, or -1 if none does;
     * a scene with a null name throws NullPointerException during the scan.
     */
    public int indexOfScene(String name) {

        Enumeration iterator = scenes.elements();
        while (iterator.hasMoreElements()) {
            Scene scene = (Scene) iterator.nextElement();
            if (scene.name.equals(name)) {
                return scenes.indexOf(scene);
            }
        }
        return -1;
    }

    public synchronized void addScene(Scene scene) {
        scenes.addElement(scene);
        // onAdded runs after the append, so the scene is already in the list when it is notified.
        scene.onAdded();
    }

    public synchronized void removeScene(String name) {
        removeSceneAt(indexOfScene(name));
    }

    /**
     * Exits the current scene first only when it is the one removed. A bad index, such as -1 for
     * an unknown name, is swallowed.
     */
    public synchronized void removeSceneAt(int index) {
        try {
            if (hasCurrent() && currentIndex == index) {
                getCurrentScene().exit();
                currentIndex = -1;
                currentScene = null;
            }
            // onRemoved runs while the scene is still in the list.
            Scene scene = (Scene) scenes.elementAt(index);
            if (scene != null) {
                scene.onRemoved();
            }
            scenes.removeElementAt(index);
            // Keeps the index on the same scene: with current 3 and index 1 removed, current
            // becomes 2.
            if (currentIndex > index) {
                currentIndex--;
            }
        }
        catch (Exception ex) { }
    }

    public synchronized void clearScenes() {
        try {
            if (hasCurrent()) {
                getCurrentScene().exit();
                currentIndex = -1;
                currentScene = null;
            }
            // Removes from the front and calls onRemoved after each removal; an exception from
            // onRemoved ends the loop and leaves the remaining scenes in place.
            while (scenes.size() > 0) {
                Scene scene = (Scene) scenes.elementAt(0);
                scenes.removeElementAt(0);
                scene.onRemoved();
            }
        }
        catch (Exception ex) { }
    }

    public Scene getCurrentScene() { return currentScene; }

    public synchronized Scene switchToScene(int index, Object data) {

        int previousIndex = currentIndex;
        // Current is cleared before exit and enter run, so if either throws, the manager is left
        // with no current scene; a bad index throws from elementAt out of this method.
        currentIndex = -1;
        currentScene = null;
        if (previousIndex != -1) {
            Scene previousScene = (Scene) scenes.elementAt(previousIndex);
            previousScene.exit();
        }
        Scene newScene = (Scene) scenes.elementAt(index);
        if (data == null) {
            newScene.enter();
        } else {
            newScene.enter(data);
        }
        currentIndex = index;
        currentScene = newScene;
        return newScene;
    }

    public synchronized Scene nextScene() {
        return advanceScene((Object) null);
    }

    public synchronized Scene advanceScene(Object data) {

        int nextIndex = currentIndex + 1;
        // With three scenes and current 2, next is 3, which wraps to 0; with no current scene, -1
        // + 1 gives 0. An empty list still throws from switchToScene.
        if (nextIndex >= scenes.size()) {
            nextIndex = 0;
        }
        return switchToScene(nextIndex, data);
    }

    public synchronized Scene resetScene() {
        // Enters the first scene with no data, which calls the no-argument enter.
        return switchToFirst((Object) null);
    }

    public synchronized Scene switchToFirst(Object data) {
        return switchToScene(0, data);
    }
}

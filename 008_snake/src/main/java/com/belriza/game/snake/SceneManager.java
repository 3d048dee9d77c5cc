package com.belriza.game.snake;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Scene manager that manages and transitions between scenes.
 * Handles adding, removing, and switching between different scenes
 * in the game.
 */
public class SceneManager {

    /** Collection of all registered scenes */
    private Vector items = new Vector();

    /** Index of currently selected scene */
    private int selectedIndex;

    /** Current active scene instance */
    private Scene current = null;

    /**
     * Constructs a new SceneManager instance
     */
    public SceneManager() {
        // -1 marks that no scene is selected, and hasSelection tests for exactly this value.
        selectedIndex = -1;
    }

    /**
     * Checks if any scene is currently selected
     *
     * @return true if a scene is selected
     */
    public boolean hasSelection() {
        return selectedIndex != -1;
    }

    /**
     * Finds the index of a scene by its name
     *
     * @param key Name of the scene to find
     * @return Index of the scene or -1 if not found
     */
    public int indexOfName(String key) {
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            Scene item = (Scene) e.nextElement();
            // The first scene whose name equals the key wins. A scene with a null name throws
            // here.
            if (item.name.equals(key)) {
                return items.indexOf(item);
            }
        }
        return -1;
    }

    /**
     * Adds a new scene to the manager
     *
     * @param item Scene to add
     */
    public synchronized void add(Scene item) {
        items.addElement(item);
        item.init();
    }

    /**
     * Removes a scene by its name
     *
     * @param key Name of the scene to remove
     */
    public synchronized void removeByName(String key) {
        int index = indexOfName(key);
        // An unknown name gives -1, and removeAt then fails silently.
        removeAt(index);
    }

    /**
     * Removes a scene at the specified index
     *
     * @param index Index of the scene to remove
     */
    public synchronized void removeAt(int index) {
        try {
            // Only the removal of the selected scene deactivates it and clears the selection.
            if (hasSelection() && selectedIndex == index) {
                getCurrent().deactivate();
                selectedIndex = -1;
                current = null;
            }
            // An index out of range throws here and is swallowed. The list is left unchanged.
            Scene item = (Scene) items.elementAt(index);
            if (item != null) {
                item.destroy();
            }
            items.removeElementAt(index);
            if (selectedIndex > index) {
                selectedIndex--;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Tells whether a node is still on a screen: a node leaves its screen when it ends or when
     * the screen is dismissed.
     */
    public static boolean isActive(SceneNode node) {
        return node != null && node.active;
    }

    /** Removes all scenes from the manager */
    public synchronized void removeAll() {
        try {
            if (hasSelection()) {
                getCurrent().deactivate();
                selectedIndex = -1;
                current = null;
            }
            while (items.size() > 0) {
                Scene item = (Scene) items.elementAt(0);
                // Each scene is taken out of the list before destroy. If destroy throws, the loop
                // stops and the remaining scenes stay in the list.
                items.removeElementAt(0);
                item.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gets the currently active scene
     *
     * @return Current scene or null if none active
     */
    public Scene getCurrent() {
        return current;
    }

    /**
     * Switches to scene at specified index
     *
     * @param index Index of scene to switch to
     * @param param Optional parameter to pass to new scene
     * @return Newly activated scene
     */
    public synchronized Scene switchTo(int index, Object param) {
        // The selection is cleared before deactivate and activate run, so getCurrent returns null
        // during both. If the new index is invalid, the old scene stays deactivated and nothing is
        // selected.
        int lastIndex = selectedIndex;
        selectedIndex = -1;
        current = null;
        if (lastIndex != -1) {
            Scene last = (Scene) items.elementAt(lastIndex);
            last.deactivate();
        }
        Scene item = (Scene) items.elementAt(index);
        if (param == null) {
            item.activate();
        } else {
            item.activate(param);
        }
        selectedIndex = index;
        current = item;
        return item;
    }

    /**
     * Advances to next scene in collection
     *
     * @return New active scene
     */
    public synchronized Scene next() {
        return advance(null);
    }

    /**
     * Advances to next scene with optional parameter
     *
     * @param param Optional parameter to pass to new scene
     * @return New active scene
     */
    public synchronized Scene advance(Object param) {
        // The index wraps around: with 3 scenes, index 2 moves to 0, and no selection (-1) also
        // moves to 0. With no scenes, switchTo(0) throws.
        int index = selectedIndex + 1;
        if (index >= items.size()) {
            index = 0;
        }
        return switchTo(index, param);
    }

    /**
     * Switches to first scene in collection
     *
     * @return First scene instance
     */
    public synchronized Scene first() {
        return goToFirst(null);
    }

    /**
     * Switches to first scene with optional parameter
     *
     * @param param Optional parameter to pass to first scene
     * @return First scene instance
     */
    public synchronized Scene goToFirst(Object param) {
        return switchTo(0, param);
    }
}

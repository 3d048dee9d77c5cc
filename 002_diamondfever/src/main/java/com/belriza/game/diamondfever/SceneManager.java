package com.belriza.game.diamondfever;

import java.util.Enumeration;
import java.util.Vector;

public class SceneManager {

	//  Instance fields
	private Vector items;
	private int currentIndex;          // -1 = no active item
	private Scene currentItem;
	private Scene transitionItem;
	private boolean inTransition;

	public SceneManager() {
		items = new Vector();
		currentIndex = -1;
		currentItem = null;
		transitionItem = null;
		inTransition = false;
	}

	//  Query helpers

	public boolean hasCurrent() {
		return currentIndex != -1;
	}

	public int indexOfName(String name) {
		for (Enumeration e = items.elements(); e.hasMoreElements();) {
			Scene scene = (Scene) e.nextElement();
			if (scene.name.equals(name)) {
				// Returns the first index holding that scene object; -1 when no name matches.
				return items.indexOf(scene);
			}
		}
		return -1;
	}

	//  Item management

	/** Add an item and call onAdded(); show() later enters it. */
	public synchronized void addItem(Scene item) {
		item.owner = this;
		items.addElement(item);
		item.onAdded();
	}

	/** Remove the item with the given name. */
	public synchronized void switchToName(String name) {
		// Removes the scene rather than showing it. An unknown name gives -1, which removeItem
		// swallows after exiting any current scene.
		removeItem(indexOfName(name));
	}

	/** Remove item at index: exit the current item, null it, dispose the item. */
	public synchronized void removeItem(int index) {
		try {
			// Any current scene is exited and cleared first, even when the index is invalid or
			// points to a different scene.
			if (hasCurrent()) {
				getActiveItem().exit();
				currentIndex = -1;
				currentItem = null;
			}

			// An invalid index throws here and is swallowed, so nothing is removed.
			Scene ptr = (Scene) items.elementAt(index);
			if (ptr != null) {
				(ptr).dispose();
			}
			ptr.owner = null;
			items.removeElementAt(index);
		} catch (Exception ex) {
		}
	}

	/** Remove all items: exit current, null it, dispose each item. */
	public synchronized void removeAllItems() {
		Scene dPtr;
		try {
			if (hasCurrent()) {
				getActiveItem().exit();
				currentIndex = -1;
				currentItem = null;
			}

			while (items.size() > 0) {
				dPtr = (Scene) items.elementAt(0);
				// The owner is cleared and the scene removed before dispose, so dispose sees a
				// scene already detached.
				dPtr.owner = null;
				items.removeElementAt(0);
				dPtr.dispose();
			}
		} catch (Exception ex) {
		}
	}

	//  Active item accessor

	public Scene getActiveItem() {
		// Reports transitionItem while inTransition is set, otherwise currentItem. removeItem and
		// removeAllItems call exit on whichever this returns.
		return inTransition ? transitionItem : currentItem;
	}

	//  Navigation

	/** Show item at index: exit current, find new item, call show, return it. */
	public synchronized Scene showItem(int index, Object argument) {
		int old = currentIndex;
		// Cleared before exit and show, so if either throws, no current scene remains.
		currentIndex = -1;
		currentItem = null;

		Scene ptr = null;

		// Exit the outgoing item
		if (old != -1) {
			ptr = (Scene) items.elementAt(old);
			ptr.exit();
		}

		// Show the incoming item
		ptr = (Scene) items.elementAt(index);
		// A null argument calls the no-argument show instead of show(Object).
		if (argument == null) {
			ptr.show();
		} else {
			ptr.show(argument);
		}

		currentIndex = index;
		currentItem = ptr;
		return ptr;
	}

	/** Advance to the next item (wraps to first). */
	public synchronized Scene showNext() {
		return showNextWith((Object) null);
	}

	public synchronized Scene showNextWith(Object item) {
		int idx;

		idx = currentIndex + 1;
		// Wraps around: with 3 scenes, index 2 goes to 0, and -1 also goes to 0. With no scenes,
		// showItem(0) throws.
		if (idx >= items.size()) {
			idx = 0;
		}

		return showItem(idx, item);
	}

	/** Restart at the first item. */
	public synchronized Scene showFirst() {
		return showFirstWith((Object) null);
	}

	public synchronized Scene showFirstWith(Object item) {
		return showItem(0, item);
	}


}

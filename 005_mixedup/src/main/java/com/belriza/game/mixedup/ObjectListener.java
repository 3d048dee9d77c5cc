/*
 * Callbacks reporting items added to or removed from an ObjectManager.
 */
package com.belriza.game.mixedup;

public interface ObjectListener {
	public void onItemRemoved(ObjectManager objMgrRef, Loadable obj);
	public void onItemAdded(ObjectManager objMgrRef, Loadable obj);
}

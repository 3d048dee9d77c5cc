/*
 * Press, release and drag callbacks on an AnimationThread; EventQueue queues each one.
 */
package com.belriza.game.snapshot;

public abstract interface ElementListener {
	public abstract void onElementPressed(AnimationThread element);

	public abstract void onElementReleased(AnimationThread element);

	public abstract void onElementDragged(AnimationThread element);
}

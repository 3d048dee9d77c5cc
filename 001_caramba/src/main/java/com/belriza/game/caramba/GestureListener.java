/*
 * Declares callbacks for the start, progress and end of a pointer gesture.
 */
package com.belriza.game.caramba;

public interface GestureListener {
    public void onGestureBegin(PointerEvent ev);
    public void onGestureUpdate(PointerEvent ev);
    public void onGestureEnd(PointerEvent ev);
}

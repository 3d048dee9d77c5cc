/*
 * Button callbacks a ClickArea reports to; AdScene acts only on onButtonPressed.
 */
package com.belriza.game.mirrormagic;

abstract public interface AdListener {
    public abstract void onShow (ClickArea clickArea);
    public abstract void onHide (ClickArea clickArea);
    public abstract void onButtonPressed (ClickArea clickArea);
}

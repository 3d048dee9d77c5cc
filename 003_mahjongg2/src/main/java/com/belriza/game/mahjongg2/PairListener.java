/*
 * Notified when a move pairs or unpairs items in a list.
 */
package com.belriza.game.mahjongg2;

public interface PairListener
{
    public abstract void onPair(ItemList itemList, Move move);
    public abstract void onUnpair(ItemList itemList, Move move);
}

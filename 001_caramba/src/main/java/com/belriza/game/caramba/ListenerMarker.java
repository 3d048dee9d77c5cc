package com.belriza.game.caramba;

/** Marker for classes that listen to input on behalf of others. It has no members. */
public interface ListenerMarker
{
}

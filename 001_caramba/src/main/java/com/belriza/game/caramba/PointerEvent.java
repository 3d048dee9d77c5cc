package com.belriza.game.caramba;

/** A pointer gesture event, as queued by InputQueue. */
public class PointerEvent
{
}

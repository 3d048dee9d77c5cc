package com.belriza.game.pixelpanic;

/**
 * The payload of a touch event (TouchListener, EventQueue). No input device of this game sends
 * touches, so it carries nothing.
 */
public class TickerThread {
}

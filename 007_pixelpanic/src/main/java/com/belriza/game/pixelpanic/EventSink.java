package com.belriza.game.pixelpanic;

/**
 * Marks an object that takes in input events (EventQueue).
 */
public interface EventSink {
}

package com.belriza.game.mirrormagic;

/**
 * Marks a source of input events.
 */
public interface EventSource {
}

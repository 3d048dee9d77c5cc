package com.belriza.game.snapshot;

/**
 * Marks an object whose state can be thrown away and built anew.
 */
public interface Resettable {
}

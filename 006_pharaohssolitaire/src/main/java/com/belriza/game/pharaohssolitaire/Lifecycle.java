package com.belriza.game.pharaohssolitaire;

/**
 * Marker interface without members.
 */
public interface Lifecycle {
}

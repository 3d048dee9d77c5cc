/*
 * Adds no members of its own, so anything placeable is placed through x and y.
 */
package com.belriza.game.pharaohssolitaire;

public interface Placeable extends Positionable {}

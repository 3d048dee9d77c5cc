/*
 * Interface that adds no members to Board; Widget implements it.
 */
package com.belriza.game.diamondfever;

public interface Layoutable
    extends Board {
}

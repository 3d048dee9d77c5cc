/*
 * Game class that adds nothing to PuzzleGame and inherits all of its behavior.
 */
package com.belriza.game.mixedup;

public class MixedUp extends PuzzleGame {
}

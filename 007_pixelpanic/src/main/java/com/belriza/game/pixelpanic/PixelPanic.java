/*
 * Adds nothing of its own; all behaviour comes from PixelPanicGame.
 */
package com.belriza.game.pixelpanic;

public class PixelPanic extends PixelPanicGame {
}

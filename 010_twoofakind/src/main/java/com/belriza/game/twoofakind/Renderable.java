package com.belriza.game.twoofakind;

/**
 * Marks a component whose look is set from a markup or layout string (see Strings.applyMarkup and
 * Strings.applyLayout).
 */
public interface Renderable {
}

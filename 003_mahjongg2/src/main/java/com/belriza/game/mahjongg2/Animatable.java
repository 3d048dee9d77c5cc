package com.belriza.game.mahjongg2;

/**
 * Marks the widgets that take their settings from an attribute string.
 */
public interface Animatable
{
}

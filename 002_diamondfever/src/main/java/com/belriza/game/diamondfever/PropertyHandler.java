/*
 * Receives one named setting at a time; TextBox implements it so that its property string can be
 * applied.
 */
package com.belriza.game.diamondfever;

public interface PropertyHandler {
    public void setProperty(String key, String value);
}

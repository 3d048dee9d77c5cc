/*
 * Callback that takes an Event through its single handle method.
 */
package com.belriza.game.mahjongg2;

public interface ResultHandler
{
    void handle(Event event);
}

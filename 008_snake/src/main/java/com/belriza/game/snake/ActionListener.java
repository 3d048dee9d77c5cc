/*
 * Single-method callback that receives an ActionEvent through onAction.
 */
package com.belriza.game.snake;

public interface ActionListener
{
    public void onAction(ActionEvent event);
}

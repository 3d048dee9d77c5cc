package com.belriza.game.mahjongg2;

/**
 * Told when an InteractiveWidget is pressed, released or clicked.
 */
public interface ButtonListener
{
	void onClicked(InteractiveWidget widget);

	void onPressed(InteractiveWidget widget);

	void onReleased(InteractiveWidget widget);
}

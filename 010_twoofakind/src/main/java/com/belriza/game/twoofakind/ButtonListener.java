package com.belriza.game.twoofakind;

/**
 * Interface ButtonListener.
 */
public interface ButtonListener {

	/**
	 * On button press.
	 * 
	 * @param control
	 *            the control
	 */
	public void onButtonPress(InputControl control);

	/**
	 * On button release.
	 * 
	 * @param control
	 *            the control
	 */
	public void onButtonRelease(InputControl control);

	/**
	 * On button click.
	 * 
	 * @param control
	 *            the control
	 */
	public void onButtonClick(InputControl control);
}

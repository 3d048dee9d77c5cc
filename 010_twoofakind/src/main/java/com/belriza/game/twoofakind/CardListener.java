/*
 * Callback contract for card events from a CardBoard: seven methods each receive the board and the
 * pile and card concerned.
 */
package com.belriza.game.twoofakind;

/**
 * Receives the card events a CardBoard dispatches.
 */
public interface CardListener {
	public void cardEntered(CardBoard board, CardPile pile, Tile card);

	public void cardExited(CardBoard board, CardPile pile, Tile card);

	public void cardClicked(CardBoard board, CardPile pile, Tile card);

	public void dragStarted(CardBoard board, CardPile pile, Tile card);

	public void cardDropped(CardBoard board, CardPile pile, Tile card);

	public void cardDoubleClicked(CardBoard board, CardPile pile, Tile card);

	public void rightClicked(CardBoard board, CardPile pile, Tile card);

	/**
	 * The one untyped callback: implementations must cast its four arguments themselves.
	 */
	public void handleEvent(CardBoard board, Object first, Object second, Object third, Object fourth);
}

package com.belriza.game.twoofakind;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.After;

import static org.junit.Assert.assertTrue;

/**
 * A test that opens the game through Play and closes it afterwards.
 */
public abstract class PlayTest {
	protected Play play;

	@After
	public void close() {
		if (play != null) {
			play.close();
		}
	}

	/** Drags the card with the mouse from its face to the point, and drops it there. */
	protected void drag(Tile card, int toX, int toY) {
		int x = (int) card.motion.posX + 20, y = (int) card.motion.posY + 30;
		play.mouse(MouseEvent.MOUSE_MOVED, x, y, 0);
		play.step(2);
		play.mouse(MouseEvent.MOUSE_PRESSED, x, y, InputEvent.BUTTON1_MASK);
		play.step(2);
		play.mouse(MouseEvent.MOUSE_DRAGGED, x + 10, y + 10, InputEvent.BUTTON1_MASK);
		play.step(2);
		play.mouse(MouseEvent.MOUSE_DRAGGED, x + 12, y + 12, InputEvent.BUTTON1_MASK);
		play.step(2);
		assertTrue("dragging", play.board().isDragging());
		play.mouse(MouseEvent.MOUSE_DRAGGED, toX, toY, InputEvent.BUTTON1_MASK);
		play.step(2);
		play.mouse(MouseEvent.MOUSE_RELEASED, toX, toY, InputEvent.BUTTON1_MASK);
		play.step(2);
	}
}

/*
 * Drives pause and the menu with the same key, mouse and focus events a player would send. Each
 * test starts from GameDriver.playing, a new play scene with the welcome dialog already closed.
 * clickButton finds a menu button by its event name, hovers over it for one frame to check the
 * highlight, then clicks its centre.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import org.junit.Test;

/** Job 4: pause by its key or on focus loss; the menu by its key, with its buttons. */
public class PauseMenuJobTest
{
	@Test
	public void pauseKeyAndFocusLossPause() throws Exception
	{
		Canvas logic = GameDriver.playing();
		GameDriver.type('p');
		assertEquals(Canvas.PAUSED, logic.getState());
		assertNotNull(logic.getMessage());
		// Once paused, the main elapsed time must stay the same across a 30 ms sleep and a stepped
		// frame.
		long held = logic.getTimer().getMainElapsed();
		Thread.sleep(30);
		GameDriver.step(1);
		assertEquals(held, logic.getTimer().getMainElapsed());
		GameDriver.type('p'); // the pause key does not end the pause
		assertEquals(Canvas.PAUSED, logic.getState());
		// A click, not the pause key, ends the pause and clears its message.
		GameDriver.click(300, 300);
		assertEquals(Canvas.PLAYING, logic.getState());
		assertNull(logic.getMessage());

		// Focus loss is sent directly to each focus listener of the applet, since no real window
		// loses focus.
		for (FocusListener l : GameDriver.applet.getFocusListeners())
			l.focusLost(new FocusEvent(GameDriver.applet, FocusEvent.FOCUS_LOST));
		assertEquals(Canvas.PAUSED, logic.getState());
		// key with a printable character also sends KEY_TYPED; the step lets the game act on it.
		GameDriver.key(KeyEvent.VK_SPACE, ' ', 0);
		GameDriver.step(1);
		assertEquals(Canvas.PLAYING, logic.getState());
	}

	@Test
	public void menuKeyOpensTheMenuAndItsButtonsAct() throws Exception
	{
		Canvas logic = GameDriver.playing();
		GameDriver.type('q');
		assertEquals(Canvas.MENU, logic.getState());
		FramedContainer menu = logic.getDialog();
		assertEquals(6, menu.children.size()); // title, text block, four buttons
		assertTrue(menu.children.elementAt(1) instanceof StyledText);
		// Two frames pass before the menu's buttons are used.
		GameDriver.step(2);

		clickButton("CONTINUE");
		assertEquals(Canvas.PLAYING, logic.getState());
		assertNull(logic.getDialog());

		GameDriver.type('q');
		// The mute state is read before the click and put back after it, so later tests on the
		// shared applet start with the same sound setting.
		boolean muted = GameDriver.applet.isMuted();
		clickButton("SOUND");
		assertEquals(!muted, GameDriver.applet.isMuted());
		GameDriver.applet.setMuted(muted);
		GameDriver.type('q'); // the key closes it too
		assertEquals(Canvas.PLAYING, logic.getState());

		PlayJobTest.ball(logic, 100, 100, 1);
		int balls = logic.getWorld().getBallCount();
		GameDriver.type('q');
		clickButton("RESTART");
		assertEquals(Canvas.PLAYING, logic.getState());
		// After RESTART the count must be one less than the count taken after the extra ball was
		// added.
		assertEquals(balls - 1, logic.getWorld().getBallCount());

		GameDriver.type('q');
		clickButton("QUIT");
		assertEquals(Canvas.LEAVING, logic.getState());
	}

	static void clickButton(String event)
	{
		FramedContainer dialog = GameDriver.logic().getDialog();
		for (Object o : dialog.children)
		{
			if (o instanceof TextButton && event.equals(((TextButton) o).getEventName()))
			{
				Control b = (Control) o;
				// The point 5 and 3 pixels in from the button's top-left corner is enough for the
				// hover check.
				GameDriver.mouse(java.awt.event.MouseEvent.MOUSE_MOVED, b.getDrawX() + 5, b.getDrawY() + 3, 0);
				GameDriver.step(1);
				assertEquals(1, b.state); // highlighted under the pointer
				// click moves, presses and releases at the centre, stepping one frame after the
				// press and one after the release.
				GameDriver.click(b.getDrawX() + b.getWidth() / 2, b.getDrawY() + b.getHeight() / 2);
				return;
			}
		}
		// Reached only when no TextButton in the dialog has that event name.
		throw new AssertionError("no button " + event);
	}
}

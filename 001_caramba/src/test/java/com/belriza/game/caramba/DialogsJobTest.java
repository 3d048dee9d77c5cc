/*
 * Two checks of dialogs drawn on the play field. A new game opens a welcome dialog whose header
 * letters finish within 150 steps, sits centred at x 320 with its frame colour at the top, and
 * starts play when its last text button is clicked; a lost game shows a message panel placed by
 * the panel constants.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 5: the welcome dialog with its animated title letters, and the message panel. */
public class DialogsJobTest
{
	@Test
	public void welcomeTitleLettersPopInAndOkStartsPlay() throws Exception
	{
		Canvas logic = GameDriver.newGame();
		assertTrue(logic.getDialog() instanceof WelcomeDialog);
		WelcomeDialog welcome = (WelcomeDialog) logic.getDialog();
		LetterGroup title = welcome.getLastItem();
		assertEquals("LABEL_HEADER", title.getName());
		GameDriver.step(150);
		assertEquals(LetterGroup.FINISHED, title.getState());

		// the dialog is centred on the field and drawn with its frame
		assertEquals(320, welcome.getX() + welcome.getWidth() / 2);
		int x = welcome.getX() + welcome.getWidth() / 2, y = welcome.getY() + 2;
		// Reads the pixel two rows below the dialog's top in its middle, masking off the alpha
		// byte.
		assertEquals(0x283c64, GameDriver.animators().getTileGrid().getBuffer().getPixel(x, y) & 0xFFFFFF);

		TextButton ok = null;
		for (Object o : welcome.children)
			if (o instanceof TextButton)
				ok = (TextButton) o;
		assertEquals("BUTTON_NO", ok.getName());
		// Clicks the button's centre, computed from its drawn corner and size.
		GameDriver.click(ok.getDrawX() + ok.getWidth() / 2, ok.getDrawY() + ok.getHeight() / 2);
		assertEquals(Canvas.PLAYING, logic.getState());
		assertNull(logic.getDialog());
	}

	@Test
	public void gameOverMessageSitsOnThePanelBottom() throws Exception
	{
		Canvas logic = GameDriver.playing();
		// Sets up a ball with PlayJobTest.ball and clicks; the test expects this to bring up the
		// message panel.
		PlayJobTest.ball(logic, 320, 440, 1);
		GameDriver.click(320, 200);
		MessagePanel panel = logic.getMessage();
		assertEquals(Constants.panelX, panel.getX());
		// The bottom edge, not the top, is checked against panelBottomY.
		assertEquals(Constants.panelBottomY, panel.getY() + panel.getHeight());
		assertEquals(Constants.panelMiddle.width, panel.getWidth());
		PixelBuffer field = GameDriver.animators().getTileGrid().getBuffer();
		assertEquals(0x304878, field.getPixel(panel.getX() + 2, panel.getY() + 2) & 0xFFFFFF);
	}
}

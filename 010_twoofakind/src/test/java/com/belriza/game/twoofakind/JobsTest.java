/*
 * Drives the whole game end to end through Play. Each test opens the page, steps frames by hand,
 * sends mouse and key events, and then checks the scene's private fields, which it reads by
 * reflection. Most tests first call startPlaying. That method clicks past the start dialog and
 * settles a deal whose seed is fixed at 1, so every run gets the same table and the pile counts
 * below hold. The scene's state is an integer: tests wait for a value with stepToState, then check
 * which dialog, banner or button is present. PlayTest closes the host after each test.
 */
package com.belriza.game.twoofakind;

import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/**
 * One test per job of the game, each started from the page in the browser stand-in.
 */
public class JobsTest extends PlayTest {

	@Test
	public void loadingThenStartDialogWithFades() throws Exception {
		play = Play.open();
		// The scene manager's scenes Vector is read by reflection; its element 0 being a
		// LoadingScreen shows that loading is registered ahead of the play scene.
		java.util.Vector scenes = (java.util.Vector) Play.get(play.canvas.getSceneManager(), "scenes");
		assertTrue("loading comes first", scenes.elementAt(0) instanceof LoadingScreen);
		assertTrue(play.scene() instanceof PlayScene);
		// the board fades in first
		assertNotNull(play.board().findByName("SPRITE_FADE"));
		assertEquals(1, play.state());
		// This waits at most 100 frames for state 6. By then the fade sprite must be gone and the
		// dialog field must hold the start dialog.
		play.stepToState(6, 100);
		assertNull(play.board().findByName("SPRITE_FADE"));
		Dialog dialog = (Dialog) play.get("dialog");
		assertTrue(dialog instanceof StartDialog);
		assertEquals(Constants.start_text, ((TextLabel) Play.child(dialog, "LABEL_TEXT")).getText());
		ShadowCaption button = (ShadowCaption) Play.child(dialog, "BUTTON_NO");
		// The click lands 5 pixels inside the button's corner. Play.click moves the pointer and
		// steps two frames before pressing, so the button already sees the pointer over it when
		// the press arrives.
		play.click(button.getX() + 5, button.getY() + 5);
		// State 2 is the value startPlaying reaches in every other test, and the click has
		// disposed of the dialog.
		assertEquals(2, play.state());
		assertTrue(dialog.isDisposed());
	}

	@Test
	public void dealKeepsAlignedNeighboursApart() throws Exception {
		play = Play.open();
		play.startPlaying();
		CardBoard board = play.board();
		// 1 waste card, 16 stock cards and 35 slot cards make the 52 cards counted again after a
		// restart.
		assertEquals(1, board.getPile("WASTE").size());
		assertEquals(16, board.getPile("STOCK").size());
		for (int i = 1; i <= 35; i++) {
			CardPile a = board.getPile("SLOT" + i);
			assertEquals(1, a.size());
			assertFalse("face up", a.top().isActive());
			// Each slot is compared once with every lower-numbered slot (j < i), which makes 35 ×
			// 34 / 2 = 595 checks.
			for (int j = 1; j < i; j++) {
				CardPile b = board.getPile("SLOT" + j);
				// Two slots count as neighbours when their piles overlap or their x positions
				// differ by exactly 30. No such pair may hold two tiles with sameBits.
				if (board.overlaps(a, b) || Math.abs(a.layout.x - b.layout.x) == 30) {
					assertFalse("SLOT" + j + " and SLOT" + i, Tile.sameBits(a.top(), b.top()));
				}
			}
		}
		assertTrue(play.game().isTimerRunning());
	}

	@Test
	public void pairByClicking() throws Exception {
		play = Play.open();
		play.startPlaying();
		// drawUntilPair clicks the stock at most 60 times and returns null if no pair has shown by
		// then, hence the null check.
		Tile[] pair = play.drawUntilPair();
		assertNotNull(pair);
		play.click(pair[0]);
		// The first click only selects the card; the second click of a matching card moves both.
		assertTrue(pair[0].motion.selected);
		play.click(pair[1]);
		// settle steps until the board has no queued actions, so the move to the foundation has
		// finished before the counts are read.
		play.settle();
		assertEquals(2, play.board().getPile("FOUNDATION").size());
		assertSame(play.board().getPile("FOUNDATION"), pair[0].getNode());
		// With the streak at 0, a pair scores exactly SCORE_BASE; RulesTest shows how a streak
		// raises it.
		assertEquals(Constants.SCORE_BASE, play.game().getScore());
		boolean floating = false;
		for (int i = 0; i < play.board().items.size(); i++) {
			Object item = play.board().items.elementAt(i);
			// This searches the board's items for an animated label reading "+" followed by
			// SCORE_BASE.
			floating |= item instanceof AnimatedTextLabel && ("+" + Constants.SCORE_BASE).equals(((AnimatedTextLabel) item).getText());
		}
		assertTrue("floating +N", floating);
		// After 100 frames the floating text must be gone and the score label must show the new
		// total.
		play.step(100);
		for (int i = 0; i < play.board().items.size(); i++) {
			assertFalse("the +N text is gone", play.board().items.elementAt(i) instanceof AnimatedTextLabel);
		}
		assertEquals("" + Constants.SCORE_BASE, ((TextLabel) play.get("scoreLabel")).getText());
	}

	@Test
	public void pairByDraggingOntoHighlightedMatch() throws Exception {
		play = Play.open();
		play.startPlaying();
		Tile[] pair = play.drawUntilPair();
		// The dragged card is whichever one of the pair is not on the waste, so the drag always
		// starts from a slot. When neither is on the waste, pair[0] is used.
		Tile source = pair[0].getNode().name.equals("WASTE") ? pair[1] : pair[0];
		Tile target = source == pair[0] ? pair[1] : pair[0];
		CardPile home = source.getNode(), targetHome = target.getNode();
		// a drop away from any match returns the card
		drag(source, 480, 400);
		play.settle();
		assertSame(home, source.getNode());
		assertEquals(0, play.board().getPile("FOUNDATION").size());
		// a drop on the highlighted match pairs both
		drag(source, (int) target.motion.posX + 20, (int) target.motion.posY + 30);
		play.settle();
		assertEquals(2, play.board().getPile("FOUNDATION").size());
		assertSame(play.board().getPile("FOUNDATION"), target.getNode());
		assertEquals(Constants.SCORE_BASE, play.game().getScore());
		// Backspace puts both back, the dragged card too
		play.key(KeyEvent.VK_BACK_SPACE, (char) 8);
		play.settle();
		assertSame(home, source.getNode());
		assertSame(targetHome, target.getNode());
		assertEquals(0, play.board().getPile("FOUNDATION").size());
		// isActive false is what these tests treat as face up, and both cards must show it after
		// the undo.
		assertFalse("face up again", source.isActive() || target.isActive());
		assertEquals(0, play.game().getScore());
	}

	@Test
	public void drawFromStockRefillAndWarning() throws Exception {
		play = Play.open();
		play.startPlaying();
		CardBoard board = play.board();
		((Board) Play.get(play.game(), "board")).setValue(3);
		play.clickStock();
		play.settle();
		// One draw moves one card: the stock goes from 16 to 15, the waste from 1 to 2, and the
		// drawn card lies face up.
		assertEquals(15, board.getPile("STOCK").size());
		assertEquals(2, board.getPile("WASTE").size());
		assertFalse(board.getPile("WASTE").top().isActive());
		assertEquals("streak reset", 0, ((Board) Play.get(play.game(), "board")).getValue());
		// Fifteen more draws empty the stock, from 15 to 0, and raise the stock warning.
		for (int i = 0; i < 15; i++) {
			play.clickStock();
			play.settle();
		}
		assertEquals(0, board.getPile("STOCK").size());
		Component bar = (Component) play.get("stockBar");
		assertTrue(((Boolean) play.get("stockWarning")).booleanValue());
		boolean blinked = false;
		// Over 40 frames the bar must be hidden at least once while its alpha stays above zero.
		for (int i = 0; i < 40; i++) {
			play.step(1);
			blinked |= bar.isHidden();
		}
		assertTrue("blinks", blinked);
		assertTrue(bar.getAlpha() > 0);
		// the empty stock is refilled from the waste, and one card is drawn again
		play.clickStock();
		play.settle();
		// The waste held 17 cards. The refill moves them to the stock and one is drawn again,
		// leaving 16 in the stock and 1 on the waste, with the stock's top face down (isActive
		// true).
		assertEquals(16, board.getPile("STOCK").size());
		assertEquals(1, board.getPile("WASTE").size());
		assertTrue(board.getPile("STOCK").top().isActive());
		// Two frames after the refill the warning flag must be cleared.
		play.step(2);
		assertFalse(((Boolean) play.get("stockWarning")).booleanValue());
	}

	@Test
	public void hoverHint() throws Exception {
		play = Play.open();
		play.startPlaying();
		Tile card = play.board().getPile("SLOT35").top();
		// This point lies on SLOT35's top card, which is uncovered in the seeded deal.
		play.mouse(MouseEvent.MOUSE_MOVED, (int) card.motion.posX + 28, (int) card.motion.posY + 41, 0);
		play.step(1);
		// on level 1 the hint also fades in below the table: its text starts unseen
		TextLabel message = (TextLabel) play.get("messageLabel");
		// The hint text starts at alpha 0 and reaches full alpha (255) within 10 frames.
		assertEquals(0, message.getTextAlpha());
		play.step(10);
		assertEquals(255, message.getTextAlpha());
		// getLabel turns the card's index into the name that fills the hint format, and both the
		// message and the info label must show the result.
		String name = play.board().getLabel(card.getIndex());
		assertEquals(MessageFormatter.format(Constants.HINT_WASTE_FORMAT, new Object[] { name }), message.getText());
		assertEquals(MessageFormatter.format(Constants.HINT_WASTE_FORMAT, new Object[] { name }), ((TextLabel) play.get("infoLabel")).getText());
		Tile covered = play.board().getPile("SLOT1").top();
		// The point 10 pixels below SLOT1's top edge is the one RulesTest also uses for this
		// covered card; hovering it gives HINT_NO_MOVE.
		play.mouse(MouseEvent.MOUSE_MOVED, (int) covered.motion.posX + 28, (int) covered.motion.posY + 10, 0);
		play.step(3);
		assertEquals(Constants.HINT_NO_MOVE, ((TextLabel) play.get("infoLabel")).getText());
		// the empty stock, reached from the bare table
		CardPile stock = play.board().getPile("STOCK");
		// Moving every stock card onto the waste leaves the stock empty for the last hint.
		stock.moveTopCards(play.board().getPile("WASTE"), stock.size());
		play.mouse(MouseEvent.MOUSE_MOVED, 480, 400, 0);
		play.step(3);
		play.mouse(MouseEvent.MOUSE_MOVED, (int) stock.layout.x + 28, (int) stock.layout.y + 41, 0);
		play.step(3);
		assertEquals(Constants.HINT_EMPTY_STOCK, ((TextLabel) play.get("infoLabel")).getText());
	}

	@Test
	public void timerAlarmAndTimeOutIsGameOver() throws Exception {
		play = Play.open();
		play.startPlaying();
		Countdown timer = play.timer();
		assertEquals(1000L * Constants.level_times[0], timer.getRemaining(), 2000);
		// The timer is cut to 200 ms above the alarm time. No alarm may sound after 9 frames, but
		// it must have sounded after 12.
		timer.setDuration(1000L * Constants.time_alarm + 200);
		play.step(9);
		assertFalse(((Boolean) Play.get(timer, "alarmGiven")).booleanValue());
		play.step(3);
		assertTrue(((Boolean) Play.get(timer, "alarmGiven")).booleanValue());
		// Once the alarm is given it is no longer due, so it plays only once.
		assertFalse("alarm played once", timer.isAlarmDue());
		// Running out of time must lead to state 5. After 60 more frames the state must still be
		// 5, won must be false, and a result banner must be set.
		play.stepToState(5, 1000);
		assertTrue(timer.isExpired());
		play.step(60);
		assertEquals(5, play.state());
		assertFalse(((Boolean) play.get("won")).booleanValue());
		assertNotNull("result banner", play.get("banner"));
	}

	@Test
	public void timeOutPostsThePausesWithoutTheOneThatStopsTheClock() throws Exception {
		play = Play.open();
		play.startPlaying();
		// The pause count is read before the time-out. The final post must end with exactly this
		// count, so the clock-stopping pause is not added.
		int pauses = ((Integer) Play.get(canvasSession(), "pauses")).intValue();
		// the score goes only with Continue, so the statistics are the last request (the next page
		// reads the setting again)
		Constants.submit_on_continue = true;
		play.timer().setDuration(100);
		play.stepToState(5, 1000);
		play.step(80);
		// The last post must start with event=finish& and end with &pauses= and the count read
		// above.
		assertTrue(canvasSession().lastPost, canvasSession().lastPost.startsWith("event=finish&"));
		assertTrue(canvasSession().lastPost, canvasSession().lastPost.endsWith("&pauses=" + pauses));
	}

	@Test
	public void leavingThePageAndComingBackPlaysAgain() throws Exception {
		play = Play.open();
		play.startPlaying();
		// After stop and start, the canvas is expected to make a new progress meter. The loop
		// polls every 10 ms, up to 400 times, until one differs from the old one.
		ProgressMeter before = play.meter;
		play.canvas.stop();
		play.canvas.start();
		for (int i = 0; i < 400 && (play.canvas.getProgress() == null || play.canvas.getProgress() == before); i++) {
			Thread.sleep(10);
		}
		assertNotNull("loading again", play.canvas.getProgress());
		// waitLoaded stops the new frame timer, so the test steps frames by hand again.
		play.waitLoaded();
		assertTrue(play.scene() instanceof PlayScene);
		play.startPlaying();
		assertEquals(2, play.state());
		// The restarted game deals a full set again: 35 slots, 1 waste card and 16 stock cards
		// make 52.
		assertEquals(35 + 1 + 16, play.board().getCards().size());
		assertFalse("sound on", play.canvas.isPaused());
	}

	@Test
	public void levelEndBonusAndNextLevel() throws Exception {
		// The extra parameters allow 3 trial levels and turn on ads every 3 levels.
		play = Play.open("<param name=\"numTrialLevels\" value=\"3\"><param name=\"showAds\" value=\"1\"><param name=\"adUrl\" value=\"http://localhost:8123/ad.html\"><param name=\"numAdLevels\" value=\"3\">");
		play.startPlaying();
		// clearTable empties every slot onto the foundation and schedules 4, which must put the
		// scene in state 3.
		play.clearTable();
		assertEquals(3, play.state());
		// The bonus is the remaining time divided by 10. For example, 50000 ms left gives 5000
		// points, added to a score of 0.
		long remaining = play.timer().getRemaining();
		play.step(80);
		assertNotNull("level banner", play.get("banner"));
		play.stepToState(4, 800);
		assertEquals(4, play.state());
		assertEquals("time bonus", remaining / 10, play.game().getScore());
		assertNotNull(play.board().findByName("BUTTON_CONTINUE"));
		// The point 250,200 is where these tests press the continue button.
		play.click(250, 200);
		// level 2 is an ad level when the game is hosted with ads every 3 levels
		assertEquals(9, play.state());
		// State 9 must be reached, and the host must log the ad page being opened with target
		// _blank.
		assertTrue(play.logged("showDocument http://localhost:8123/ad.html _blank"));
		play.stepToState(2, 20);
		assertEquals(2, play.state());
		assertEquals("2", ((TextLabel) play.get("levelLabel")).getText());
		// The next level's timer must be within 100 ms of level_times[1] seconds.
		assertEquals(1000L * Constants.level_times[1], play.timer().getRemaining(), 100);
		play.settle();
		// The new level is dealt fresh: each slot holds one face-up card, the stock is face down
		// and the foundation is empty.
		for (int i = 1; i <= 35; i++) {
			assertEquals(1, play.board().getPile("SLOT" + i).size());
			assertFalse("dealt face up", play.board().getPile("SLOT" + i).top().isActive());
		}
		CardPile stock = play.board().getPile("STOCK");
		for (int i = 0; i < stock.size(); i++) {
			assertTrue("the stock face down", stock.get(i).isActive());
		}
		assertEquals(0, play.board().getPile("FOUNDATION").size());
	}

	@Test
	public void gameWonSubmitsScoreAndContinues() throws Exception {
		play = Play.open();
		play.startPlaying();
		// The old board is kept, so the new game can be shown to be a different board object.
		CardBoard oldBoard = play.board();
		play.clearTable();
		play.stepToState(5, 800);
		assertTrue(((Boolean) play.get("won")).booleanValue());
		play.step(80);
		// The host must log the end-of-game page carrying the final score and level=2.
		assertTrue("end-of-game page", play.logged("endgame.html?score=" + play.game().getScore() + "&level=2"));
		assertTrue(canvasSession().lastPost.startsWith("score=" + play.game().getScore()));
		play.step(25);
		assertNotNull(play.board().findByName("BUTTON_CONTINUE"));
		play.click(250, 200);
		// Continue after a win must lead to state 8. Within 40 frames there must be a new play
		// scene with level 1 at state 2.
		assertEquals(8, play.state());
		play.step(40);
		assertTrue(play.scene() instanceof PlayScene);
		assertNotSame("a new game", oldBoard, play.board());
		play.stepToState(2, 200);
		assertEquals(2, play.state());
		assertEquals("1", ((TextLabel) play.get("levelLabel")).getText());
	}

	/**
	 * Returns the canvas's state manager, whose pauses count and lastPost record the requests the
	 * game sent.
	 */
	private StateManager canvasSession() {
		return play.canvas.getStateManager();
	}

	@Test
	public void pauseByKeyAndFocusLossThenQuit() throws Exception {
		play = Play.open();
		play.startPlaying();
		play.key(KeyEvent.VK_P, 'p');
		// The P key must put the scene in state 6 and show a confirm dialog with the pause header.
		assertEquals(6, play.state());
		Dialog dialog = (Dialog) play.get("dialog");
		assertTrue(dialog instanceof ConfirmDialog);
		assertEquals(Constants.pause_text, ((TextLabel) Play.child(dialog, "LABEL_HEADER")).getText());
		long remaining = play.timer().getRemaining();
		play.step(50);
		// While paused, 50 frames go by without the timer losing any time.
		assertEquals("time stands still", remaining, play.timer().getRemaining());
		play.key(KeyEvent.VK_ESCAPE, (char) 27);
		assertEquals(2, play.state());
		assertTrue(dialog.isDisposed());
		// Losing the focus pauses the game as well, within 2 frames.
		play.canvas.dispatchEvent(new java.awt.event.FocusEvent(play.canvas, java.awt.event.FocusEvent.FOCUS_LOST));
		play.step(2);
		assertEquals(6, play.state());
		play.key(KeyEvent.VK_ESCAPE, (char) 27);
		assertEquals(2, play.state());
		// quit: No resumes, Yes leaves for a new game
		play.key(KeyEvent.VK_Q, 'q');
		assertEquals(7, play.state());
		assertEquals(Constants.confirm_text, ((TextLabel) Play.child(play.get("dialog"), "LABEL_HEADER")).getText());
		play.key(KeyEvent.VK_N, 'n');
		assertEquals(2, play.state());
		play.key(KeyEvent.VK_Q, 'q');
		play.key(KeyEvent.VK_Y, 'y');
		// Yes in the quit dialog must lead to state 8 and a post starting with event=quit; a new
		// game then reaches state 2.
		assertEquals(8, play.state());
		assertTrue(canvasSession().lastPost.startsWith("event=quit"));
		play.step(40);
		play.stepToState(2, 200);
		assertEquals(2, play.state());
	}

	@Test
	public void soundMusicCountersKeysAndDebug() throws Exception {
		play = Play.open();
		play.startPlaying();
		// S toggles the sound pause, and the splash screen's text switches between the paused and
		// the play messages.
		play.key(KeyEvent.VK_S, 's');
		assertTrue(play.canvas.isPaused());
		assertEquals(Config.pausedMessage, play.canvas.splashScreen.getText());
		assertTrue(play.canvas.splashActive);
		play.key(KeyEvent.VK_S, 's');
		assertFalse(play.canvas.isPaused());
		assertEquals(Config.playMessage, play.canvas.splashScreen.getText());
		// the music loops once loaded: the loader thread finds it, then starts it
		java.util.Vector clips = (java.util.Vector) Play.get(play.canvas.soundPlayer, "clips");
		SoundAsset music = null;
		// This polls every 20 ms, up to 1000 times, until the event queue has found the music
		// asset and the sound player's clip list holds its clip.
		for (int i = 0; i < 1000 && (music == null || !clips.contains(music.getClip())); i++) {
			Thread.sleep(20);
			music = play.canvas.eventQueue.find(Config.musicName);
		}
		assertNotNull(music);
		assertTrue(clips.contains(music.getClip()));
		// Space draws from the stock
		play.key(KeyEvent.VK_SPACE, ' ');
		play.settle();
		assertEquals(2, play.board().getPile("WASTE").size());
		// Esc drops the pick, Backspace takes back a pair
		Tile[] pair = play.drawUntilPair();
		play.click(pair[0]);
		assertEquals(1, play.board().getSelection().size());
		play.key(KeyEvent.VK_ESCAPE, (char) 27);
		assertEquals(0, play.board().getSelection().size());
		// The piles are kept before pairing, so the undo can be shown to return each card to its
		// own pile.
		CardPile first = pair[0].getNode(), second = pair[1].getNode();
		play.click(pair[0]);
		play.click(pair[1]);
		play.settle();
		assertEquals(2, play.board().getPile("FOUNDATION").size());
		play.key(KeyEvent.VK_BACK_SPACE, (char) 8);
		play.settle();
		assertEquals(0, play.board().getPile("FOUNDATION").size());
		assertSame(first, pair[0].getNode());
		assertSame(second, pair[1].getNode());
		assertFalse("face up again", pair[0].isActive() || pair[1].isActive());
		assertEquals("the points go back too", 0, play.game().getScore());
		play.click(pair[0]);
		play.click(pair[1]);
		play.settle();
		// The first pair raised the streak to 1, and the undo put it back to 0, so pairing again
		// scores SCORE_BASE. Had the streak stayed at 1, the score would be SCORE_BASE +
		// SCORE_STEP.
		assertEquals("the streak went back too", Constants.SCORE_BASE, play.game().getScore());
		// a second pair taken back leaves the first one face up on the foundation
		pair = play.drawUntilPair();
		play.click(pair[0]);
		play.click(pair[1]);
		play.settle();
		play.key(KeyEvent.VK_BACK_SPACE, (char) 8);
		play.settle();
		// Only the last pair is taken back, so the first pair stays on the foundation as 2 face-up
		// cards.
		assertEquals(2, play.board().getPile("FOUNDATION").size());
		assertFalse("the foundation face up", play.board().getPile("FOUNDATION").top().isActive());
		assertFalse(pair[0].isActive() || pair[1].isActive() || play.board().getPile("WASTE").top().isActive());
		// debug keys and the version
		play.key(KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		assertTrue(play.canvas.isShowProgressBar());
		play.key(KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED);
		assertTrue(play.board().isDebugOverlay());
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		java.io.PrintStream old = System.out;
		// Standard output is captured to read the version line that F12 prints, and the finally
		// block restores it even if the key handling throws.
		System.setOut(new java.io.PrintStream(out, true));
		try {
			play.key(KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED);
		} finally {
			System.setOut(old);
		}
		assertTrue(out.toString().contains("Game version: " + GameCanvas.VERSION));
	}
}

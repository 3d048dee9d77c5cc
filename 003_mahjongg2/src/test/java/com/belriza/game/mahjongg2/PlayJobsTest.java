/*
 * Tests the title screen and the moves of play through GameFixture, which opens the game page,
 * stops the ticker and feeds in key and mouse events. Most tests reach play with fixture.play and
 * then step ticks, so each input is handled on a known tick. Sound checks swap in counting clips
 * with countPlays and poll with waitFor, since the plays come in real time. Timer checks stop the
 * timer, or call onTimerTick directly, so the values stay fixed. Each test makes its own fixture,
 * which the After method closes.
 */
package com.belriza.game.mahjongg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Test;

/** The jobs of the title screen and of play, each driven from the page as a player would. */
public class PlayJobsTest
{
	private GameFixture fixture;

	@After
	public void close()
	{
		if (fixture != null)
			fixture.close();
	}

	@Test
	public void titleLoadsHighlightsOnHoverAndLeavesOnClick() throws Exception
	{
		fixture = new GameFixture();
		fixture.waitForTitle();
		SplashScreen splash = fixture.game.splash;
		// Phase 1 is reached by ticking; two ticks past it the logo must have animators.
		fixture.tickUntil(() -> splash.phase == 1, 300);
		fixture.tick(2);
		assertTrue("the logo pulses", splash.logo.hasAnimators());
		// Five pixels inside the backdrop's corner sets its alpha to 255, and moving to 0,0 sets
		// it back to 0; mouse moves take effect without a tick.
		fixture.mouse(MouseEvent.MOUSE_MOVED, splash.backdrop.getX() + 5, splash.backdrop.getY() + 5);
		assertEquals(255, splash.backdrop.getAlpha());
		fixture.mouse(MouseEvent.MOUSE_MOVED, 0, 0);
		assertEquals(0, splash.backdrop.getAlpha());
		// A click leaves the title; up to 300 ticks are allowed for the change to play.
		fixture.click(10, 10);
		fixture.tickUntil(() -> fixture.game.getRegistry().getCurrentScreen() == fixture.game.play, 300);
	}

	@Test
	public void debugKeysWorkOnlyInDebugMode() throws Exception
	{
		fixture = new GameFixture();
		fixture.waitForTitle();
		SplashScreen splash = fixture.game.splash;
		fixture.tickUntil(() -> splash.phase == 1, 300);
		// Without debugMode F1 is just any key: it shows no timing bar and moves the title to
		// phase 2.
		fixture.key(KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		assertFalse("no timing bar without debug", fixture.game.isTimingBarShown());
		assertEquals("any key leaves the title", 2, splash.phase);
		// The phase is set back to 1 and debugMode turned on directly, so the same screen now
		// takes the debug keys.
		splash.phase = 1;
		splash.config.debugMode = true;
		fixture.key(KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
		assertTrue("F1 turns the timing bar on", fixture.game.isTimingBarShown());
		fixture.key(KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED);
		assertTrue("F2 shows the grid", splash.manager.isDrawSprites());
		fixture.key(KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
		assertTrue("F3 shows the debug boxes", splash.manager.isDrawDebug());
	}

	@Test
	public void newGameStartsAtLevelOneAndDealsDiagonalByDiagonal() throws Exception
	{
		fixture = new GameFixture();
		fixture.waitForTitle();
		fixture.key(KeyEvent.VK_SPACE, ' ');
		PlayScreen play = fixture.game.play;
		// Waiting until the board is not done catches the deal while it is still going.
		fixture.tickUntil(() -> !play.board.isDone(), 500);
		assertEquals(1, play.level.getValue());
		assertEquals(0, play.points.getValue());
		assertTrue(play.messageText.isVisible());
		assertEquals(Config.textLevelStart, play.messageText.getText());
		fixture.tick(3);
		// three diagonals dealt: the cells with x + y < 3
		assertEquals(3, play.board.diagonal);
		// After three diagonal steps, cells (2,0) and (0,2) hold tiles, while (4,0) and (2,2),
		// whose x + y is 4, are still empty.
		assertNotNull(play.board.layers[0].getTile(2, 0));
		assertNotNull(play.board.layers[0].getTile(0, 2));
		assertEquals(null, play.board.layers[0].getTile(4, 0));
		assertEquals(null, play.board.layers[0].getTile(2, 2));
		// Once the timer thread has started, all 144 tiles are on the board.
		fixture.tickUntil(() -> play.timer.thread != null, 100);
		assertEquals(144, play.board.getTileCount());
		assertFalse("play hides the message", play.messageText.isVisible());
	}

	@Test
	public void freeMatchingTilesAreRemovedAndScore() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		// With the timer stopped, the time read before the match is a fixed base for the bonus
		// check.
		play.timer.stop();
		TilePair pair = play.board.pickRandomPair();
		long time = play.timer.getValue();
		int[] selects = fixture.countPlays(Config.soundSelect);
		int[] matches = fixture.countPlays(Config.soundMatch);
		fixture.clickTile(pair.first);
		assertEquals(1, play.tileGrid.getSelectionCount());
		// The select sound comes in real time, so waitFor polls instead of ticking.
		fixture.waitFor(() -> selects[0] == 1);
		fixture.clickTile(pair.first);
		assertEquals("a second click deselects", 0, play.tileGrid.getSelectionCount());
		fixture.clickTile(pair.first);
		fixture.clickTile(pair.second);
		// The matched pair leaves 142 of the 144 tiles.
		assertEquals(142, play.board.getTileCount());
		fixture.waitFor(() -> matches[0] == 1);
		assertTrue(play.points.getValue() >= Config.matchPoints);
		assertTrue("the points float up", play.leftPoints.isVisible());
		// The match adds time, so the value is at least the earlier value, or at least one second
		// under the start when the earlier value was higher.
		assertTrue("bonus time", play.timer.getValue() >= Math.min(time, play.timer.getStart() - 1000));
		// The two removed tiles become movers that fade out; after 22 ticks both are gone and the
		// floating points are hidden.
		assertEquals(2, play.tileGrid.getMovers().size());
		fixture.tick(22);
		assertEquals("the pair has faded out", 0, play.tileGrid.getMovers().size());
		assertFalse(play.leftPoints.isVisible());
	}

	@Test
	public void blockedTileIsNotSelected() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		// Cell (10,6) of layer 0 holds a tile that is not free in the dealt layout.
		Tile blocked = play.board.layers[0].getTile(10, 6);
		assertFalse(blocked.free);
		fixture.clickTile(play.board.layers[2].getTile(8, 4));
		fixture.clickTile(blocked);
		assertEquals(0, play.tileGrid.getSelectionCount());
		// beside the board the click takes no tile from the other end of the row
		fixture.click(Config.boardOffsetX - 20, play.tileGrid.screenY(blocked) + play.tileGrid.tileHeight / 2);
		fixture.tick(1);
		assertEquals(0, play.tileGrid.getSelectionCount());
		assertEquals(144, play.board.getTileCount());
	}

	@Test
	public void timerBarsShrinkAndTimeUpOpensTheEndDialog() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		// With the timer stopped at half its start, onTimerTick sets both bars to a fraction of
		// 0.5.
		play.timer.stop();
		play.timer.setValue(play.timer.getStart() / 2);
		play.onTimerTick(play.timer);
		assertEquals(0.5, play.leftTimerBar.fraction, 0.01);
		assertEquals(0.5, play.rightTimerBar.fraction, 0.01);
		// Counting starts before the second call at half time; with twenty more calls at a fixed
		// 9000 ms the total must be exactly two, not one per call.
		int[] warnings = fixture.countPlays(Config.soundTimeWarning);
		play.onTimerTick(play.timer);
		play.timer.setValue(9000);
		for (int i = 0; i < 20; i++)
			play.onTimerTick(play.timer);
		fixture.waitFor(() -> warnings[0] == 2);
		// The 100 ms sleep lets any extra play arrive before the count is checked.
		Thread.sleep(100);
		assertEquals("a warning each second under 10 s", 2, warnings[0]);
		// Resumed at 150 ms, the timer runs out in real time and the time-up dialog follows.
		play.timer.resume();
		play.timer.setValue(150);
		fixture.waitFor(() -> Config.textTimeUp.equals(play.messageText.getText()));
		assertEquals(0, play.leftTimerBar.fraction, 0.0);
		// Time up with no matches made submits a score of 0.
		fixture.waitFor(() -> fixture.host.log.contains("showDocument http://localhost:8123/mahjongg2/endgame.html?score=0 _self"));
		fixture.click(400, 300);
		fixture.tick(1);
		assertSame("back to the title", fixture.game.splash, fixture.game.getRegistry().getCurrentScreen());
	}

	@Test
	public void hintMarksAMatchingPairAndCostsTime() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		long time = play.timer.getValue();
		// The h key marks two matching tiles and takes at least hintPenalty off the time.
		fixture.key(KeyEvent.VK_H, 'h');
		fixture.tick(1);
		assertEquals(2, play.tileGrid.getSelectionCount());
		assertTrue(TileBoard.isMatch(play.tileGrid.getSelected(0), play.tileGrid.getSelected(1)));
		assertTrue(play.timer.getValue() <= time - Config.hintPenalty);
		// the button works after moves over it, and on every click
		int x = Config.hintButtonPos.x + 5, y = Config.hintButtonPos.y + 5;
		// In each of two rounds the mouse moves over the button, one pixel apart, before the
		// click, and each click must cost the penalty again.
		for (int i = 0; i < 2; i++)
		{
			time = play.timer.getValue();
			fixture.mouse(MouseEvent.MOUSE_MOVED, x, y);
			fixture.mouse(MouseEvent.MOUSE_MOVED, x + 1, y);
			fixture.click(x, y);
			fixture.tick(1);
			assertTrue("hint click " + i, play.timer.getValue() <= time - Config.hintPenalty);
		}
	}

	@Test
	public void shuffleByKeyAndButtonKeepsTheTilesAndCostsTime() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		long time = play.timer.getValue();
		// The faces string records the face at every position, so any difference shows that the
		// tiles moved.
		String faces = faces(play.board);
		fixture.key(KeyEvent.VK_R, 'r');
		fixture.tick(1);
		assertFalse("the tiles change places", faces.equals(faces(play.board)));
		assertEquals(144, play.board.getTileCount());
		// After a shuffle at least one pair must be open to play.
		assertTrue(play.board.getPairCount() > 0);
		assertTrue(play.timer.getValue() <= time - Config.shufflePenalty);
		time = play.timer.getValue();
		// The shuffle button costs the same penalty as the key.
		fixture.click(Config.shuffleButtonPos.x + 5, Config.shuffleButtonPos.y + 5);
		fixture.tick(1);
		assertTrue(play.timer.getValue() <= time - Config.shufflePenalty);
	}

	/** The face at each tile position, layer by layer. */
	private static String faces(TileBoard board)
	{
		// Positions come from each layer's walk, layer by layer and then row by row, so equal
		// boards give equal strings.
		StringBuilder faces = new StringBuilder();
		for (int i = 0; i < board.layerCount; i++)
			for (Tile t = board.layers[i].nextTile(false); t != null; t = board.layers[i].nextTile(true))
				faces.append(i + ":" + t.x + "," + t.y + "=" + t.face + " ");
		return faces.toString();
	}

	@Test
	public void noMovesShowsTheMessageAndTwoTilesTheStalemateDialog() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		// Four tiles with no match and more than two on the board give the no-moves message, not
		// the end of the game.
		fixture.setBoard(new Tile(1, 0, null), new Tile(2, 0, null), new Tile(3, 0, null), new Tile(4, 0, null));
		fixture.tick(1);
		assertEquals(Config.textNoMoves, play.messageText.getText());
		// With only two unmatched tiles left, the game ends in the stalemate dialog and submits a
		// score of 0.
		fixture.setBoard(new Tile(1, 0, null), new Tile(2, 0, null));
		fixture.tick(1);
		assertEquals(Config.textStalemate, play.messageText.getText());
		fixture.waitFor(() -> fixture.host.log.contains("showDocument http://localhost:8123/mahjongg2/endgame.html?score=0 _self"));
	}

	@Test
	public void pauseTurnsTilesDownAndStopsTheTimerUntilAKey() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		// After the p key and 20 ticks, the timer thread is gone and the tile at (0,0) of layer 0
		// is turned face down.
		fixture.key(KeyEvent.VK_P, 'p');
		fixture.tick(20);
		assertEquals(null, play.timer.thread);
		assertEquals(Config.textPaused, play.messageText.getText());
		assertFalse(play.board.layers[0].getTile(0, 0).faceUp);
		long time = play.timer.getValue();
		// 250 ms of real time must leave the timer value unchanged while paused.
		Thread.sleep(250);
		assertEquals("the time stands still", time, play.timer.getValue());
		// Any key resumes: the timer thread returns, the tiles turn face up and the message hides.
		fixture.key(KeyEvent.VK_A, 'a');
		fixture.tick(20);
		assertNotNull(play.timer.thread);
		assertTrue(play.board.layers[0].getTile(0, 0).faceUp);
		assertFalse(play.messageText.isVisible());
	}

	@Test
	public void soundToggleShowsItsBanner() throws Exception
	{
		fixture = new GameFixture();
		fixture.play();
		// Sound off shows the banner with GameSettings.trialUrl and turns the overlay on; sound on
		// again switches the banner text to adSlotUrl.
		fixture.key(KeyEvent.VK_S, 's');
		fixture.tick(1);
		assertTrue("sound off", fixture.game.isSoundOff());
		assertEquals(GameSettings.trialUrl, fixture.game.banner.getText());
		assertTrue(fixture.game.overlayVisible);
		fixture.key(KeyEvent.VK_S, 's');
		fixture.tick(1);
		assertFalse("sound on", fixture.game.isSoundOff());
		assertEquals(GameSettings.adSlotUrl, fixture.game.banner.getText());
	}

	@Test
	public void quitAsksForConfirmationThenReturnsToTheTitle() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		fixture.key(KeyEvent.VK_Q, 'q');
		fixture.tick(1);
		assertEquals(Config.textConfirmQuit, play.messageText.getText());
		// n declines, and three ticks later play is still running.
		fixture.key(KeyEvent.VK_N, 'n');
		fixture.tick(3);
		assertNotSame(fixture.game.splash, fixture.game.getRegistry().getCurrentScreen());
		assertNotNull("the game goes on", play.timer.thread);
		// q then y, with no tick between them, quit; the scene manager counts exactly one quit.
		fixture.key(KeyEvent.VK_Q, 'q');
		fixture.key(KeyEvent.VK_Y, 'y');
		fixture.tickUntil(() -> fixture.game.getRegistry().getCurrentScreen() == fixture.game.splash, 300);
		assertEquals(1, fixture.game.getSceneManager().quits);
	}
}

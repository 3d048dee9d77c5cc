/*
 * Tests what follows a cleared board, each by opening the game page through GameFixture, taking
 * the last matching pair, and stepping the ticker by hand. Page parameters choose the path: with
 * the defaults the first cleared level ends the game with the level-complete dialog and submits
 * the score, while numTrialLevels of 3 leads on to level 2, with the ad overlay in between when
 * showAds is set. Each test builds its own fixture, which the After method closes.
 */
package com.belriza.game.mahjongg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** A cleared board: bonus, next level, trial limit, ad overlay, and the end of the game. */
public class EndingsTest
{
	/**
	 * Null when a test fails before building it, so close checks it first.
	 */
	private GameFixture fixture;

	@After
	public void close()
	{
		if (fixture != null)
			fixture.close();
	}

	/** Leaves one matching pair and takes it. */
	private PlayScreen clearBoard() throws Exception
	{
		PlayScreen play = fixture.game.play;
		// Equal constructor arguments make the matching pair; setBoard puts them at x 0 and x 4 of
		// layer 0, so neither covers the other and both can be clicked.
		Tile first = new Tile(5, 0, null), second = new Tile(5, 0, null);
		fixture.setBoard(first, second);
		fixture.clickTile(first);
		fixture.clickTile(second);
		assertEquals(0, play.board.getTileCount());
		return play;
	}

	@Test
	public void trialLimitDialogEndsTheGameWithTheBonusAndSubmitsTheScore() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		// Stopping the timer keeps the 20000 ms from running down, so the bonus is worked out from
		// a fixed time.
		play.timer.stop();
		play.timer.setValue(20000);
		clearBoard();
		assertEquals(Config.textLevelComplete, play.messageText.getText());
		assertTrue("the banner shows", play.banner.isVisible());
		assertEquals(Config.textLevelBanner, play.banner.getText());
		int score = play.points.getValue();
		// The lower bound counts 19 of the 20 seconds, leaving one second of slack in the bonus.
		assertTrue("20 s of bonus", score >= Config.matchPoints + 19 * Config.bonusPointsPerSecond);
		// waitFor polls the host's log in real time rather than by ticks; the score is part of the
		// query string.
		fixture.waitFor(() -> fixture.host.log.contains("showDocument http://localhost:8123/mahjongg2/endgame.html?score=" + score + " _self"));
		// Clicks are ignored until cooldownTime ticks have passed; then one click and one tick
		// return to the title.
		fixture.tick(Config.cooldownTime);
		fixture.click(400, 300);
		fixture.tick(1);
		assertSame(fixture.game.splash, fixture.game.getRegistry().getCurrentScreen());
		// a new game after it ends with the game-over dialog, not the level-complete one
		fixture.key(java.awt.event.KeyEvent.VK_SPACE, ' ');
		// A running timer thread marks the end of the wipe and the deal, so the board is only
		// replaced after that.
		fixture.tickUntil(() -> play.timer.thread != null, 500);
		// Two tiles that do not match leave no move, so the next tick shows the stalemate dialog.
		fixture.setBoard(new Tile(1, 0, null), new Tile(2, 0, null));
		fixture.tick(1);
		assertEquals(Config.textStalemate, play.messageText.getText());
		long time = play.timer.getValue();
		fixture.tick(3);
		assertEquals("no level-complete drain of the time", time, play.timer.getValue());
	}

	@Test
	public void aClickRightAfterTheLastLevelKeepsTheDialogUntilTheCooldownEnds() throws Exception
	{
		fixture = new GameFixture();
		PlayScreen play = fixture.play();
		clearBoard();
		// This click comes before the cooldown, so the screen and its dialog must stay.
		fixture.click(400, 300);
		fixture.tick(1);
		assertSame(play, fixture.game.getRegistry().getCurrentScreen());
		assertEquals(Config.textLevelComplete, play.messageText.getText());
		fixture.tick(Config.cooldownTime);
		fixture.click(400, 300);
		fixture.tick(1);
		assertSame(fixture.game.splash, fixture.game.getRegistry().getCurrentScreen());
	}

	@Test
	public void clearedBoardTurnsTimeIntoBonusThenStartsAShorterLevel() throws Exception
	{
		// Three trial levels let the cleared first level lead on to a second.
		fixture = new GameFixture("numTrialLevels", "3");
		PlayScreen play = fixture.play();
		play.timer.stop();
		play.timer.setValue(5000);
		clearBoard();
		assertEquals(Config.textRoundOver, play.messageText.getText());
		int before = play.points.getValue();
		long left = play.timer.getValue();
		// Over the cooldown the remaining milliseconds become points at bonusPointsPerSecond per
		// 1000 ms, checked within 5 points; 5000 ms left gives five seconds' worth.
		fixture.tick(Config.cooldownTime);
		assertEquals("the time is turned into points", 0, play.timer.getValue());
		assertEquals(before + left * Config.bonusPointsPerSecond / 1000, play.points.getValue(), 5);
		fixture.click(400, 300);
		fixture.tick(1);
		assertEquals(2, play.level.getValue());
		// The new level starts with levelTimeDecrease less time than levelTime.
		assertEquals(Config.levelTime - Config.levelTimeDecrease, play.timer.getStart());
		
		fixture.tickUntil(() -> play.timer.thread != null, 100);
		assertEquals(144, play.board.getTileCount());
	}

	@Test
	public void adOverlayShowsBetweenLevelsWhenAdsAreOn() throws Exception
	{
		// Ads on, with an ad page and numAdLevels 1, put the overlay between level 1 and level 2.
		fixture = new GameFixture("numTrialLevels", "3", "showAds", "1", "adUrl", "http://localhost:8123/mahjongg2/ad.html", "numAdLevels", "1");
		PlayScreen play = fixture.play();
		clearBoard();
		fixture.tick(Config.cooldownTime);
		fixture.click(400, 300);
		fixture.tick(1);
		AdScene ad = fixture.game.overlay;
		assertSame(ad, fixture.game.getRegistry().getCurrentScreen());
		// A click on the overlay opens the ad page in a new window.
		fixture.click(400, 300);
		assertTrue(fixture.host.log.contains("showDocument http://localhost:8123/mahjongg2/ad.html _blank"));
		// After adTime ticks the overlay gives way to play at level 2.
		fixture.tick(Config.adTime);
		assertSame(play, fixture.game.getRegistry().getCurrentScreen());
		assertEquals("then the next level", 2, play.level.getValue());
	}
}

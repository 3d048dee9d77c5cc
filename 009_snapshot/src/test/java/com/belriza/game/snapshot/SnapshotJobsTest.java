/*
 * Drives the whole game through GameHarness, one job per test: loading, the menu, a level's show,
 * play and tally, running out of time, quitting, sound, debug output and background photo loading.
 * Each test gets a freshly opened page with its tick timer stopped, so the test steps the game
 * itself with tick. It checks the result through the flow's state, the host's log and pixels of
 * the last frame.
 */
package com.belriza.game.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of the game, each opening the page in the browser stand-in.
 */
public class SnapshotJobsTest {
   private GameHarness game;

   @Before
   public void open () throws Exception {
      // The harness waits for the menu and stops the game's timer before the test body runs.
      game = new GameHarness();
   }

   @After
   public void close () {
      game.close();
   }

   @Test
   public void loadingCountsEveryImageThenShowsTheMenu () {
      // five images of the settings and six photos
      assertEquals(11, game.game.getResources().getCount());
      // Everything is loaded by the time the harness returns, so the session shows 100 per cent.
      assertEquals(100, game.game.session.getPercent());
      assertTrue(game.game.session.isFinished());
      assertTrue(game.game.getSceneManager().getCurrent() instanceof TitleScreen);
   }

   @Test
   public void leavingThePageAndComingBackLoadsAndShowsTheMenuAgain () throws Exception {
      // Stopping and starting again, as when leaving the page and coming back, reloads and brings
      // back the menu.
      game.game.stop();
      game.game.start();
      GameHarness.waitFor(() -> game.game.getSceneManager().getCurrent() instanceof TitleScreen, 20000);
      assertTrue(game.game.session.isFinished());
      assertFalse("sound on", game.game.isSuspended());
   }

   @Test
   public void menuStartsAGameOnAKeyOrClickAndComesBackAfterIt () throws Exception {
      TitleScreen menu = (TitleScreen)game.game.getSceneManager().getCurrent();
      // Five ticks without input leave the menu still in its fade-in or title state, not waiting.
      game.ticks(5);
      assertFalse(menu.isWaiting());
      game.click(300, 300);
      // The click sets the waiting state at once; the fade-out then runs over later ticks before
      // the board screen becomes current.
      assertTrue(menu.isWaiting());
      game.tickUntil(() -> game.game.getSceneManager().getCurrent() instanceof GameBoardScreen);
      // quit the game: back on the menu, which a key starts again
      game.untilState(GameFlow.STATE_PLAYING);
      game.type('q');
      game.type('y');
      game.tick();
      // Quitting returns to the same menu object, activated again.
      game.tickUntil(() -> game.game.getSceneManager().getCurrent() == menu);
      game.ticks(3);
      // Any key starts a game, here a, pressed after the new fade-in has begun.
      game.press(KeyEvent.VK_A, 'a');
      game.tickUntil(() -> game.game.getSceneManager().getCurrent() instanceof GameBoardScreen);
   }

   @Test
   public void aGameStartsAtScoreZeroLevelOneOnAShuffledBoard () throws Exception {
      game.press(KeyEvent.VK_SPACE, ' ');
      game.tickUntil(() -> game.game.getSceneManager().getCurrent() instanceof GameBoardScreen);
      assertEquals(0, game.flow().getScore());
      assertEquals(1, game.flow().getLevel());
      assertEquals(GameFlow.STATE_UNCOVERING, game.flow().getState());
      // Counts how often each of the six values appears: each must be on exactly two tiles, and
      // all tiles start covered.
      int[] counts = new int[6];
      for (int c = 0; c < 4; c++) {
         for (int r = 0; r < 3; r++) {
            counts[game.flow().getBoard().valueAt(c, r)]++;
            assertTrue(game.flow().getBoard().isCovered(c, r));
         }
      }
      for (int i = 0; i < 6; i++) {
         assertEquals(2, counts[i]);
      }
   }

   @Test
   public void theLevelIsShownForTheShowTimeThenCovered () throws Exception {
      // a show time that a slow machine cannot use up between two looks
      Config.SHOW_LEVEL_TIME = 3000;
      Config.SHOW_TIME_DECREMENT = 1500;
      game.press(KeyEvent.VK_SPACE, ' ');
      game.tickUntil(() -> game.game.getSceneManager().getCurrent() instanceof GameBoardScreen);
      game.untilState(GameFlow.STATE_SHOW_LEVEL);
      game.tick();
      // One tick into the show, most of the 3000 ms is left; the tolerance of 1000 covers the time
      // spent ticking.
      assertEquals(3000, game.flow().getShowTimeLeft(), 1000);
      // the photos are shown: no tile shows its back
      for (int c = 0; c < 4; c++) {
         // Row 1 is sampled in each column at the tile centre that clickTile uses: x = 40 + 110c +
         // 50, y = 60 + 110r + 50.
         assertNotEquals(GameHarness.TILE_BACK, game.tilePixel(c, 1));
      }
      game.untilState(GameFlow.STATE_PLAYING);
      game.tick();
      for (int c = 0; c < 4; c++) {
         // Once play starts, the tiles are covered again and show the back colour.
         assertEquals(GameHarness.TILE_BACK, game.tilePixel(c, 1));
      }
      // the next level shows its photos for a shorter time
      game.solveWithOneMistake();
      game.untilState(GameFlow.STATE_CLICK_TO_CONT);
      // The click at (300,450) moves on from the tally to the next level.
      game.click(300, 450);
      game.tick();
      game.untilState(GameFlow.STATE_SHOW_LEVEL_START);
      // The next level shows for 3000 less one decrement of 1500.
      assertEquals(1500, game.flow().getShowTimeLeft());
   }

   @Test
   public void aMatchStaysUncoveredAndAMismatchCostsAMistakeAndTurnsBack () throws Exception {
      game.startAndPlay();
      int[] pair = game.partner(0, 0);
      // The wrong tile is (1,0) unless (1,0) holds the partner, in which case it is (2,0), so the
      // first pair is always a mismatch.
      int[] wrong = (pair[0] == 1 && pair[1] == 0) ? new int[] { 2, 0 } : new int[] { 1, 0 };
      game.clickTile(0, 0);
      game.clickTile(wrong[0], wrong[1]);
      assertEquals(1, game.flow().getMistakes());
      // Fifteen ticks let the turn finish before the pixel is read.
      game.ticks(15);
      int shown = game.tilePixel(wrong[0], wrong[1]);
      assertNotEquals(GameHarness.TILE_BACK, shown);
      // the next pick turns the wrong pair back
      game.clickTile(pair[0], pair[1]);
      game.ticks(15);
      assertEquals(GameHarness.TILE_BACK, game.tilePixel(wrong[0], wrong[1]));
      assertEquals(GameHarness.TILE_BACK, game.tilePixel(0, 0));
      // Picking (0,0) then completes the pair: both tiles show the same photo and no mistake is
      // added.
      game.clickTile(0, 0);
      game.ticks(15);
      assertFalse(game.flow().getBoard().isCovered(0, 0));
      assertEquals(game.tilePixel(0, 0), game.tilePixel(pair[0], pair[1]));
      assertNotEquals(GameHarness.TILE_BACK, game.tilePixel(0, 0));
      assertEquals(1, game.flow().getMistakes());
   }

   @Test
   public void aClearedLevelTalliesTheHalvedBonusAndTimeBonusThenGoesOnOnAClick () throws Exception {
      game.startAndPlay();
      game.solveWithOneMistake();
      assertEquals(GameFlow.STATE_WAIT_FOR_LEVEL_END, game.flow().getState());
      game.untilState(GameFlow.STATE_SHOW_SCORE);
      int timeBonus = game.flow().getTimeBonus();
      assertTrue(timeBonus > 0);
      // The tally begins by showing the full level bonus.
      assertEquals(Config.LEVEL_BONUS, game.flow().getBonusPoints());
      game.untilState(GameFlow.STATE_CLICK_TO_CONT);
      // The single mistake halved the bonus once before it was added to the time bonus.
      assertEquals(Config.LEVEL_BONUS / 2 + timeBonus, game.flow().getScore());
      assertEquals(2, game.flow().getLevel());
      // The click is given only once the loader is playing and the screen has no messages left, so
      // it is taken as the signal to go on.
      game.tickUntil(() -> game.game.getGameLoader().state == GameLoader.STATE_PLAYING && ((Screen)game.game.getSceneManager().getCurrent()).messages.isEmpty());
      game.click(300, 450);
      game.tick();
      assertEquals(GameFlow.STATE_SHOW_LEVEL_START, game.flow().getState());
   }

   @Test
   public void runningOutOfTimeEndsTheGameSubmitsTheScoreAndReturnsToTheMenu () throws Exception {
      // No initial time and a fixed level time of 2000 ms, so play ends by itself within the wait.
      Config.INITIAL_PLAY_TIME = 0;
      Config.LEVEL_TIME = 2000;
      Config.LEVEL_TIME_DECREMENT = 0;
      Config.MIN_LEVEL_TIME = 2000;
      game.startAndPlay();
      // A single pick, so the level is not cleared before the time runs out.
      game.clickTile(0, 0);
      game.tickUntil(() -> game.flow().getState() == GameFlow.STATE_GAME_OVER);
      game.tick();
      // When the game ends, the score page is opened in the snapshot frame.
      assertTrue(game.host.log.contains("showDocument http://localhost:8123/snapshot/score?result=snapshot,0,1 snapshot"));
      // The point (130,215) turns black, as it does when the quit question is shown.
      assertEquals(0x000000, game.pixel(130, 215));
      game.click(300, 450);
      game.tickUntil(() -> game.game.getSceneManager().getCurrent() instanceof TitleScreen);
      // Going back to the menu opens no further page.
      assertEquals(1, game.host.log.size());
   }

   @Test
   public void theQuitKeyAsksAndOnlyTheConfirmKeyQuits () throws Exception {
      game.startAndPlay();
      game.type('q');
      game.tick();
      // The question is showing: the point is black.
      assertEquals(0x000000, game.pixel(130, 215));
      game.type('n');
      game.tick();
      // Typing n dismisses the question and play goes on.
      assertEquals(GameFlow.STATE_PLAYING, game.flow().getState());
      assertNotEquals(0x000000, game.pixel(130, 215));
      game.type('q');
      game.tick();
      game.type('y');
      game.tick();
      // Typing y quits: the board starts covering and the quit is counted.
      assertEquals(GameFlow.STATE_COVERING, game.flow().getState());
      assertEquals(1, game.game.getGameLoader().gamesQuit);
   }

   @Test
   public void theSoundKeyTogglesSoundAndTheMusicLoops () throws Exception {
      game.startAndPlay();
      // S suspends the game's sound and drops the audio player; a second S creates the player
      // again.
      game.press(KeyEvent.VK_S, 's');
      game.tick();
      assertTrue(game.game.isSuspended());
      assertNull(game.game.audioPlayer);
      game.press(KeyEvent.VK_S, 's');
      game.tick();
      assertFalse(game.game.isSuspended());
      assertNotNull(game.game.audioPlayer);
      // the music clip loops on the music player since it has loaded
      AudioAsset music = (AudioAsset)game.game.audioResources.get(Settings.musicId);
      assertTrue(music.isEnabled());
      // clips is private, so reflection is used to read the music player's list of clips.
      Field clips = AudioPlayer.class.getDeclaredField("clips");
      clips.setAccessible(true);
      assertTrue(((java.util.Vector)clips.get(game.game.musicPlayer)).contains(music.getClip()));
   }

   @Test
   public void rightClickPrintsDebugInfoAndF12TheVersion () throws Exception {
      game.startAndPlay();
      PrintStream out = System.out;
      ByteArrayOutputStream printed = new ByteArrayOutputStream();
      // System.out is swapped to capture the printed text, and it is restored in finally even if a
      // step fails.
      System.setOut(new PrintStream(printed, true));
      try {
         // A right click at (520,440) prints the debug info on the next tick; F12 acts when the
         // key is released.
         game.click(520, 440, InputEvent.BUTTON3_MASK);
         game.tick();
         game.release(KeyEvent.VK_F12);
      } finally {
         System.setOut(out);
      }
      assertTrue(printed.toString().contains("Renderer: "));
      assertTrue(printed.toString().contains("Game version: 1.7.0"));
   }

   @Test
   public void laterPhotosLoadInTheBackgroundAndWidenThePool () throws Exception {
      // The pool widens only after the background loader has put QUEUED_IMAGE_3 into the
      // resources, so the test waits for it before starting a game.
      GameHarness.waitFor(() -> game.game.getResources().get("QUEUED_IMAGE_3") != null, 20000);
      GameBoardScreen screen = null;
      game.press(KeyEvent.VK_SPACE, ' ');
      game.tickUntil(() -> game.game.getSceneManager().getCurrent() instanceof GameBoardScreen);
      screen = (GameBoardScreen)game.game.getSceneManager().getCurrent();
      Field field = GameBoardScreen.class.getDeclaredField("originalImages");
      field.setAccessible(true);
      // The board screen's originalImages, read by reflection, then holds 10 photos.
      assertEquals(10, ((ImageList)field.get(screen)).size());
   }
}

/*
 * Checks GameFlow's rules on a 4 by 3 board with no screen. Each test puts the flow into a chosen
 * state with setState, feeds it picks through onCardClick, steps it with advanceState, then reads
 * its counters. Config's static settings are set before each flow is built, and every flow is
 * restarted at the end so that its timer threads end. Two tests let the flow's real-time play
 * timer run out and wait for it.
 */
package com.belriza.game.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The rules under play and scoring: picks and mistakes, the tally, and the show and play times.
 */
public class GameFlowRulesTest {
   private GameFlow flow;

   @Before
   public void setUp () {
      // Twelve tiles: tileWith and the six-value loop rely on each value from 0 to 5 sitting on
      // exactly two tiles.
      Config.columnCount = 4;
      Config.rowCount = 3;
      Config.INITIAL_PLAY_TIME = 20000;
      Config.LEVEL_TIME = 30000;
      Config.LEVEL_TIME_DECREMENT = 5000;
      Config.MIN_LEVEL_TIME = 10000;
      Config.SHOW_LEVEL_TIME = 3000;
      Config.SHOW_TIME_DECREMENT = 500;
      Config.MIN_SHOW_TIME = 1000;
      Config.LEVEL_BONUS = 500;
      Config.TIME_BONUS_FACTOR = 0.01;
      flow = new GameFlow();
   }

   @After
   public void tearDown () {
      // ends the flow's timer threads
      flow.restart();
   }

   /**
    * Finds the first tile, by column then row, that holds the value, skipping the given tile; -1
    * skips none. It throws when no such tile exists.
    */
   private int[] tileWith (int aValue, int aSkipColumn, int aSkipRow) {
      for (int c = 0; c < 4; c++) {
         for (int r = 0; r < 3; r++) {
            if ((c != aSkipColumn || r != aSkipRow) && flow.getBoard().valueAt(c, r) == aValue) {
               return new int[] { c, r };
            }
         }
      }
      throw new IllegalStateException();
   }

   /** Two tiles of different values, picked one after the other: one mistake. */
   private void mismatch () {
      // The other tile gets value 0 unless (0,0) holds 0, in which case it gets 1, so the two
      // values always differ.
      int[] other = tileWith(flow.getBoard().valueAt(0, 0) == 0 ? 1 : 0, -1, -1);
      flow.onCardClick(0, 0);
      flow.onCardClick(other[0], other[1]);
   }

   private void advanceTo (int aState) {
      // The cap of 1000 steps stops a flow that never reaches the state from looping for ever; the
      // assert then fails instead.
      for (int i = 0; i < 1000 && flow.getState() != aState; i++) {
         flow.advanceState();
      }
      assertEquals(aState, flow.getState());
   }

   @Test
   public void picksCountMistakesOnlyInPlay () {
      // Before play, the pick is ignored and the tile stays available.
      flow.onCardClick(0, 0);
      assertTrue(flow.getBoard().isAvailable(0, 0));
      flow.setState(GameFlow.STATE_PLAYING);
      mismatch();
      assertEquals(1, flow.getMistakes());
      // picking the picked tile again drops the pick and costs a mistake
      flow.onCardClick(0, 0);
      flow.onCardClick(0, 0);
      assertEquals(2, flow.getMistakes());
      assertTrue(flow.getBoard().isAvailable(0, 0));
      // a pair stays uncovered
      int[] partner = tileWith(flow.getBoard().valueAt(0, 0), 0, 0);
      flow.onCardClick(0, 0);
      flow.onCardClick(partner[0], partner[1]);
      assertFalse(flow.getBoard().isCovered(0, 0));
      assertFalse(flow.getBoard().isCovered(partner[0], partner[1]));
      assertEquals(2, flow.getMistakes());
   }

   @Test
   public void clearingTheBoardEndsTheLevel () {
      flow.setState(GameFlow.STATE_PLAYING);
      // Each of the six values is picked as a pair, so the level ends by itself with no further
      // step.
      for (int v = 0; v < 6; v++) {
         int[] a = tileWith(v, -1, -1);
         int[] b = tileWith(v, a[0], a[1]);
         flow.onCardClick(a[0], a[1]);
         flow.onCardClick(b[0], b[1]);
      }
      assertTrue(flow.getBoard().isAllCovered());
      assertEquals(GameFlow.STATE_WAIT_FOR_LEVEL_END, flow.getState());
   }

   @Test
   public void eachMistakeHalvesTheBonusAndTheScoreCountsUpInSteps () {
      flow.setState(GameFlow.STATE_PLAYING);
      mismatch();
      mismatch();
      flow.setState(GameFlow.STATE_WAIT_FOR_LEVEL_END);
      flow.advanceState();
      assertEquals(500, flow.getBonusPoints());
      assertEquals(200, flow.getTimeBonus());
      advanceTo(GameFlow.STATE_AWARD_SCORE);
      // The bonus halves once per mistake: 500, then 250, then 125.
      assertEquals(125, flow.getBonusPoints());
      flow.advanceState();
      // The score rises in steps rather than all at once: 100 on the first step, 10 on the next.
      assertEquals(100, flow.getScore());
      flow.advanceState();
      assertEquals(110, flow.getScore());
      advanceTo(GameFlow.STATE_CLICK_TO_CONT);
      // 325 is the halved bonus of 125 plus the time bonus of 200. By now the flow is on level 2,
      // with a fresh covered board.
      assertEquals(325, flow.getScore());
      assertEquals(2, flow.getLevel());
      assertTrue(flow.getBoard().isCovered(0, 0));
   }

   @Test
   public void aBonusHalvedToNothingForfeitsTheTimeBonus () {
      // 3 halves to 1 and then to 0 in whole numbers; the score stays 0, so the time bonus is not
      // paid either.
      Config.LEVEL_BONUS = 3;
      flow.setState(GameFlow.STATE_PLAYING);
      mismatch();
      mismatch();
      flow.setState(GameFlow.STATE_WAIT_FOR_LEVEL_END);
      advanceTo(GameFlow.STATE_CLICK_TO_CONT);
      assertEquals(0, flow.getScore());
   }

   @Test
   public void showAndPlayTimesFallPerLevelDownToTheirMinimum () {
      flow.setState(GameFlow.STATE_HIDE_LEVEL);
      flow.advanceState();
      // level 1 plays the initial time plus the level time less one decrement
      assertEquals(45000, flow.getPlayTimeLeft(), 2000);
      // 2500 is the show time of 3000 less one decrement of 500; the play-time check allows 2000
      // for the timer that is already running.
      assertEquals(2500, flow.getShowTimeLeft());
      // The first flow is restarted before the second is built, so that its timers end.
      flow.restart();
      Config.SHOW_TIME_DECREMENT = 2500;
      Config.LEVEL_TIME_DECREMENT = 25000;
      flow = new GameFlow();
      flow.setState(GameFlow.STATE_HIDE_LEVEL);
      flow.advanceState();
      // 3000 less 2500 is 500, below the minimum, so the show time is held at 1000. The level time
      // 30000 less 25000 is 5000, held at 10000, and adding the 20000 initial time gives a play
      // time of 30000.
      assertEquals(1000, flow.getShowTimeLeft());
      assertEquals(30000, flow.getPlayTimeLeft(), 2000);
   }

   @Test
   public void timeRunningOutInPlayEndsTheGame () throws Exception {
      // With no initial time and the level time at its minimum, play lasts 200 ms, so the flow's
      // own timer ends it well within the wait.
      Config.INITIAL_PLAY_TIME = 0;
      Config.MIN_LEVEL_TIME = 200;
      Config.LEVEL_TIME = 200;
      flow.initGame();
      flow.setState(GameFlow.STATE_HIDE_LEVEL);
      flow.advanceState();
      GameHarness.waitFor(() -> flow.getState() == GameFlow.STATE_GAME_OVER, 20000);
      assertEquals(0, flow.getPlayTimeLeft());
      // From game over, a single step starts covering the board.
      flow.advanceState();
      assertEquals(GameFlow.STATE_COVERING, flow.getState());
   }

   @Test
   public void aLevelFinishedAsTheTimeRunsOutStaysFinished () throws Exception {
      Config.INITIAL_PLAY_TIME = 0;
      Config.MIN_LEVEL_TIME = 200;
      Config.LEVEL_TIME = 200;
      flow.initGame();
      flow.setState(GameFlow.STATE_HIDE_LEVEL);
      // the board is cleared on the event thread just as the play timer reaches zero
      synchronized (flow) {
         flow.advanceState();
         GameHarness.waitFor(() -> flow.getPlayTimeLeft() == 0, 20000);
         Thread.sleep(300);
         flow.advanceState();
      }
      Thread.sleep(300);
      assertEquals(GameFlow.STATE_WAIT_FOR_LEVEL_END, flow.getState());
   }
}

/*
 * Runs a tile-swap puzzle as a state machine that moves one step per advanceState() call and does
 * per-frame work in update(). The constructor builds the Board and a CountdownTimer that reports
 * back to this engine, then resetGame() sets up level 1. Each level shuffles the board with random
 * swaps in STATE_SWAPPING, takes player clicks in STATE_PLAYING, and ends when the board is
 * sorted. STATE_AWARD_SCORE then pays the time and level bonuses into the score. Shuffle swaps
 * wait on pendingSwaps, which clearHighlight() counts down, and a countdown that runs out sets
 * STATE_GAME_OVER.
 */
package com.belriza.game.mixedup;

import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

public class GameEngine implements TimerListener {
	public static final int STATE_UNCOVERING = 0;
	public static final int STATE_INIT_LEVEL = 1;
	public static final int STATE_DRAW_LINES = 2;
	public static final int STATE_SWAPPING = 3;
	public static final int STATE_PLAYING = 4;

	public static final int STATE_WAIT_FOR_LEVEL_END = 5;
	public static final int STATE_REMOVE_LINES = 6;
	public static final int STATE_START_SCORE_AWARD = 7;
	public static final int STATE_AWARD_SCORE = 8;
	public static final int STATE_WAIT_FOR_CONT = 9;
	public static final int STATE_START_LEVEL_SWITCH = 10;
	public static final int STATE_SWITCH_LEVEL = 11;
	public static final int STATE_GAME_OVER = 12;
	public static final int STATE_GAME_RESTARTED = 13;
	public static final int STATE_COVERING = 14;

	private static Random random = new Random(System.currentTimeMillis());

	private TokenGenerator score = new TokenGenerator();
	private TokenGenerator level = new TokenGenerator();
	private TokenGenerator timeBonus = new TokenGenerator();
	private TokenGenerator levelBonus = new TokenGenerator();
	private TokenGenerator timeLimit = new TokenGenerator();

	private Board board;
	private int state;
	private transient Vector listeners = new Vector();
	/**
	 * Number of moved marks that clearHighlight() has not yet cleared; each swap adds two, one per
	 * cell, and the shuffle waits for it to reach zero.
	 */
	private int pendingSwaps;
	private int swapsMade;
	/**
	 * Index of the first clicked cell, or -1 when no cell is selected.
	 */
	private int selectedIndex;
	private CountdownTimer timer;

	public GameEngine() {
		board = new Board();

		timer = new CountdownTimer(this);
		resetGame();
	}
	
	public void clickAt(int x, int y) {
		// Cells already marked moved ignore clicks until clearHighlight() clears them, and so do
		// points outside every cell.
		int index = board.cellIndexAt(x, y);
		if (getState() == STATE_PLAYING && index >= 0
				&& !board.isMoved(index)) {
			// The first click stores the cell and the second swaps it with the stored one and
			// clears the selection. Clicking the same cell twice only clears the selection, since
			// swapTiles() ignores equal indices.
			if (selectedIndex < 0) {
				selectedIndex = index;
			} else {
				swapTiles(index, selectedIndex);
				selectedIndex = -1;
			}
		}
	}


	public void swapTiles(int a, int b) {
		if (a != b) {
			// Listeners get the pair before the board changes and a change event after it. The
			// sorted check ends the level only in STATE_PLAYING, so shuffle swaps never advance
			// the state this way.
			notifySwap(a, b);
			board.swap(a, b);
			// Two cells are now marked moved and each clearHighlight() call takes one off:
			// swapping 3 and 5 gives 2, and clearing 3 then 5 brings it back to 0.
			pendingSwaps += 2;
			notifyChanged();
			if (board.isSorted() && getState() == STATE_PLAYING) {
				advanceState();
			}
		}
	}

	public void update() {
		switch (state) {
		case STATE_DRAW_LINES:
			break;

		case STATE_SWAPPING:
			// Shuffling goes on while more than the scale2 fraction of cells is in place and fewer
			// than setting12 swaps have been made; otherwise the level moves on to STATE_PLAYING.
			if (pendingSwaps == 0) {
				// initial automatic swapping
				if (board.getCorrectFraction() > GameResources.scale2
						&& swapsMade < GameResources.setting12) {
					
					// Indices fall in 0 to count-1. b is redrawn until it differs from a, because
					// swapTiles() ignores equal indices while swapsMade would still count the
					// draw.
					int a = (int)(random.nextFloat() * board.getCellCount());
					int b = (int)(random.nextFloat() * board.getCellCount());
					while (a == b) {
						b = (int)(random.nextFloat() * board.getCellCount());
					}
					swapTiles(a, b);
					swapsMade++;			
				} else {
					advanceState();
				}
			}
			break;

		case STATE_PLAYING:
			break;
		case STATE_WAIT_FOR_LEVEL_END:
			break;
		case STATE_REMOVE_LINES:
			break;
		case STATE_START_SCORE_AWARD:
			break;
		case STATE_AWARD_SCORE:
			
			//count down the time bonus
			if (timeBonus.getSeed() > 0) {
				// While a bonus is above ten, ten points move to the score per update, then one
				// per update, and the time bonus empties before the level bonus starts. A time
				// bonus of 25 goes 15, 5, 4, 3, 2, 1, 0 over seven updates. The state is left
				// unchanged here.
				if (timeBonus.getSeed() > 10) {
					timeBonus.setSeed(timeBonus.getSeed() - 10);
					score.setSeed(score.getSeed() + 10);
				} else {
					timeBonus.setSeed(timeBonus.getSeed() - 1);
					score.setSeed(score.getSeed() + 1);
				}
			
			//count down the level bonus
			} else if (levelBonus.getSeed() > 0) {
				if (levelBonus.getSeed() > 10) {
					levelBonus.setSeed(levelBonus.getSeed() - 10);
					score.setSeed(score.getSeed() + 10);
				} else {
					levelBonus.setSeed(levelBonus.getSeed() - 1);
					score.setSeed(score.getSeed() + 1);
				}
			}		
			break;
		case STATE_WAIT_FOR_CONT:
			break;
		case STATE_START_LEVEL_SWITCH:
			break;
		case STATE_SWITCH_LEVEL:
			break;
		case STATE_GAME_OVER:
			break;
		case STATE_GAME_RESTARTED:
			break;
		case STATE_UNCOVERING:
			break;
		case STATE_INIT_LEVEL:
			break;
		case STATE_COVERING:
			break;
		}
	}

	/**
	 * Clears the moved mark of a cell after its swap has been handled, while
	 * swapping or playing.
	 * 
	 * @param index
	 *            cell index
	 */
	public void clearHighlight(int index) {
		// Other states ignore the call, leaving both the moved mark and pendingSwaps unchanged.
		switch (state) {
		case STATE_SWAPPING:
			board.clearMoved(index);
			pendingSwaps--;
			break;

		case STATE_PLAYING:
			board.clearMoved(index);
			pendingSwaps--;
			break;
		}

	}

	public void resetGame() {
		score.setSeed(0);
		level.setSeed(1); 
		selectedIndex = -1;
		// startLevel() runs before the timer values are set, so the start value it computes is
		// replaced by setting7. The first level therefore runs on setting7, and the timeLimit of
		// setting5 first applies at level 2.
		startLevel();
		setState(STATE_UNCOVERING);
		timer.setStartValue(GameResources.setting7);
		timeLimit.setSeed(GameResources.setting5);
		timer.setTickInterval(100);
		timer.setEndValue(0);

		// reset() clears finished before it stops the timer, so the onTimerEnd() call this
		// triggers does not set game over.
		timer.reset();
	}

	private void startLevel() {
		// Levels count from 1 while layouts are picked from 0.
		board.init(LayoutGenerator.pickLayout(level.getSeed() - 1));
		pendingSwaps = 0;
		swapsMade = 0;

		// add the level's time limit to the remaining time
		timer.setStartValue(timer.getCurrentValue() + timeLimit.getSeed());
		// Each later level adds setting6 less time, but never less than setting8. With a limit of
		// 30000, a step of 5000 and a floor of 10000, the additions run 30000, 25000, 20000,
		// 15000, 10000, 10000.
		timeLimit.setSeed(timeLimit.getSeed() - GameResources.setting6);
		if (timeLimit.getSeed() < GameResources.setting8) {
			timeLimit.setSeed(GameResources.setting8);
		}

		Logger.log("Level started with: " + timer.getStartValue() + " ms");
	}

	/**
	 * Only stores the state and logs its name; any side effects of a transition happen in the
	 * callers, mostly advanceState().
	 */
	private void setState(int state) {
		this.state = state;
		switch (this.state) {
		case STATE_UNCOVERING:
			Logger.log("State switch: STATE_UNCOVERING");
			break;
		case STATE_INIT_LEVEL:
			Logger.log("State switch: STATE_INIT_LEVEL");
			break;
		case STATE_DRAW_LINES:
			Logger.log("State switch: STATE_DRAW_LINES");
			break;
		case STATE_SWAPPING:
			Logger.log("State switch: STATE_SWAPPING");
			break;
		case STATE_PLAYING:
			Logger.log("State switch: STATE_PLAYING");
			break;
		case STATE_WAIT_FOR_LEVEL_END:
			Logger.log("State switch: STATE_WAIT_FOR_LEVEL_END");
			break;
		case STATE_REMOVE_LINES:
			Logger.log("State switch: STATE_REMOVE_LINES");
			break;
		case STATE_START_SCORE_AWARD:
			Logger.log("State switch: STATE_START_SCORE_AWARD");
			break;
		case STATE_AWARD_SCORE:
			Logger.log("State switch: STATE_AWARD_SCORE");
			break;
		case STATE_WAIT_FOR_CONT:
			Logger.log("State switch: STATE_WAIT_FOR_CONT");
			break;
		case STATE_START_LEVEL_SWITCH:
			Logger.log("State switch: STATE_START_LEVEL_SWITCH");
			break;
		case STATE_SWITCH_LEVEL:
			Logger.log("State switch: STATE_SWITCH_LEVEL");
			break;
		case STATE_GAME_OVER:
			Logger.log("State switch: STATE_GAME_OVER");
			break;
		case STATE_GAME_RESTARTED:
			Logger.log("State switch: STATE_GAME_RESTARTED");
			break;
		case STATE_COVERING:
			Logger.log("State switch: STATE_COVERING");
			break;
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * Moves one step through UNCOVERING, INIT_LEVEL, DRAW_LINES, SWAPPING, PLAYING and the
	 * level-end states to SWITCH_LEVEL, which loops back to DRAW_LINES. GAME_OVER and
	 * GAME_RESTARTED lead to COVERING, which has no successor.
	 */
	public void advanceState() {
		switch (state) {
		case STATE_COVERING:
			break;
		case STATE_UNCOVERING:
			setState(STATE_INIT_LEVEL);
			break;
		case STATE_INIT_LEVEL:
			setState(STATE_DRAW_LINES);
			break;
		case STATE_DRAW_LINES:
			setState(STATE_SWAPPING);
			break;
		case STATE_SWAPPING:
			// reset() restores the start value that startLevel() set, which includes the time left
			// over from the last level. The solved flag is set after shuffling, so only the
			// player's swaps can clear it.
			timer.reset();
			timer.start();
			board.setSolved();
			setState(STATE_PLAYING);

			break;
		case STATE_PLAYING:
			//stop the level timer
			selectedIndex = -1;
			// This stop fires onTimerEnd(), which ignores it because the countdown did not reach
			// its end. Whole seconds left then give the time bonus: 12345 ms left gives 12 times
			// setting19.
			timer.stop();

			//calculate the time bonus
			timeBonus.setSeed((int)(timer.getCurrentValue() / 1000) 
					* GameResources.setting19);
			
			//calculate the level bonus
			if (board.isSolved()) {			
				// Paid only if the solved flag survived play, meaning every player swap put at
				// least one of its two tiles in place.
				levelBonus.setSeed(level.getSeed()
						* GameResources.setting18);
			} else {
				levelBonus.setSeed(0);
			}
			
			setState(STATE_WAIT_FOR_LEVEL_END);

			break;

		case STATE_WAIT_FOR_LEVEL_END:
			setState(STATE_REMOVE_LINES);
			break;

		case STATE_REMOVE_LINES:
			setState(STATE_START_SCORE_AWARD);
			break;

		case STATE_START_SCORE_AWARD:
			setState(STATE_AWARD_SCORE);
			break;

		case STATE_AWARD_SCORE:
			setState(STATE_WAIT_FOR_CONT);
			break;
		case STATE_WAIT_FOR_CONT:
			setState(STATE_START_LEVEL_SWITCH);
			break;

		case STATE_START_LEVEL_SWITCH:
			setState(STATE_SWITCH_LEVEL);
			break;

		case STATE_SWITCH_LEVEL:
			// The level number rises before startLevel(), so the layout and time limit are chosen
			// for the new level. Play resumes at DRAW_LINES, skipping UNCOVERING and INIT_LEVEL.
			level.setSeed(level.getSeed() + 1);
			startLevel();

			setState(STATE_DRAW_LINES);
			break;

		case STATE_GAME_OVER:
			setState(STATE_COVERING);
			break;

		case STATE_GAME_RESTARTED:
			setState(STATE_COVERING);
			break;
		}
	}


	/**
	 * Restart the game. Stops the main timer, then sets the state to
	 * STATE_GAME_RESTARTED.
	 */
	public void restart() {
		timer.stop();
		setState(STATE_GAME_RESTARTED);
	}

	public Rectangle getSelectedRect() {
		if (selectedIndex >= 0) {
			return board.getCell(selectedIndex);
		} else {
			return null;
		}
	}

	public Board getBoard() {
		return board;
	}

	public int getScore() {
		return score.getSeed();
	}
	
	public int getTimeBonus() {
		return timeBonus.getSeed();
	}
	
	public int getLevelBonus() {
		return levelBonus.getSeed();
	}

	public int getLevel() {
		return level.getSeed();
	}

	public double getTimerProgress() {
		return timer.getProgress();
	}
	
	public void onTimerStart(CountdownTimer Timer) {
	}

	public void onTimerEnd(CountdownTimer Timer) {
		// Called on every stop, including level end, restart and reset. Only a countdown that
		// reached its end value is finished, and in that case this runs on the timer's own thread
		// from tick().
		if (Timer.isFinished()) {
			setState(STATE_GAME_OVER);
		}
	}
	
	public void onTimerTick(CountdownTimer timer) {
	}

	public synchronized void addListener(TileListener listener) {
		// Adding and removing replace the vector with an edited copy instead of changing it in
		// place, and a listener already present is not added twice.
		Vector newListeners = (Vector)listeners.clone();
		if (!newListeners.contains(listener)) {
			newListeners.addElement(listener);
			listeners = newListeners;
		}
	}

	public synchronized void removeListener(TileListener listener) {
		if (listeners != null) {
			if (listeners.contains(listener)) {
				Vector newListeners = (Vector)listeners.clone();
				newListeners.removeElement(listener);
				listeners = newListeners;
			}
		}
	}

	private synchronized void notifySwap(int a, int b) {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			((TileListener)e.nextElement()).onTileSelected(a, b);
		}
	}

	private synchronized void notifyChanged() {
		Enumeration e = listeners.elements();
		while (e.hasMoreElements()) {
			((TileListener)e.nextElement()).onTilesChanged();
		}
	}
}

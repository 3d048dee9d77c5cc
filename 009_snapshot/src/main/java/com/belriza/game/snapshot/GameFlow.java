package com.belriza.game.snapshot;

import java.awt.Point;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Manages the state of the game.
 */
public class GameFlow implements Runnable {

    // Game states
    public static final int STATE_UNCOVERING        = 0;
    public static final int STATE_INIT_LEVEL        = 1;
    public static final int STATE_SHOW_LEVEL_START  = 2;
    public static final int STATE_SHOW_LEVEL        = 3;
    public static final int STATE_HIDE_LEVEL_START  = 4;
    public static final int STATE_HIDE_LEVEL        = 5;
    public static final int STATE_PLAYING           = 6;
    public static final int STATE_WAIT_FOR_LEVEL_END= 7;
    public static final int STATE_LEVEL_END_START   = 8;
    public static final int STATE_LEVEL_END         = 9;
    public static final int STATE_SHOW_SCORE        = 10;
    public static final int STATE_CALC_SCORE        = 11;
    public static final int STATE_AWARD_SCORE       = 12;
    public static final int STATE_CLICK_TO_CONT     = 13;
    public static final int STATE_GAME_OVER         = 14;
    public static final int STATE_GAME_RESTARTED    = 15;
    public static final int STATE_COVERING          = 16;

    private Counter score         = new Counter();
    private Counter level         = new Counter();
    private Counter playTimeLeft  = new Counter();
    private Counter bonusPoints   = new Counter();
    private Counter mistakes      = new Counter();
    private Counter timeBonus     = new Counter();
    private Counter levelTime     = new Counter();
    private Counter showTimeLeft  = new Counter();
    private Counter totalTime     = new Counter();

    private volatile boolean timeUp;
    private volatile boolean showTimeUp;

    private CardBoard board;
    private Point firstPick;
    private Point secondPick;

    private volatile int state;

    private transient Vector listeners = new Vector();

    /**
     * Creates a new game.
     */
    public GameFlow() {
        board = new CardBoard();
        initGame();
    }

    /**
     * Handles a tile click event from the game view.
     *
     * @param x column in the board
     * @param y row in the board
     */
    public void onCardClick(int x, int y) {
        // Clicks are ignored outside STATE_PLAYING, including during the show and score phases.
        if (getState() != STATE_PLAYING) {
            return;
        }

        // if the two firstPicked cards are available, they have been candidates previously
        // so hide them and reset them
        if ((firstPick != null) && (secondPick != null)) {
            // Matched cards are no longer covered, so only an unmatched pair is made available
            // again, and only at the start of the next click.
            if (board.isCovered(firstPick.x, firstPick.y)) {
                board.setAvailable(firstPick.x, firstPick.y, true);
                notifyPicked(firstPick.x, firstPick.y);
            }
            if (board.isCovered(secondPick.x, secondPick.y)) {
                board.setAvailable(secondPick.x, secondPick.y, true);
                notifyPicked(secondPick.x, secondPick.y);
            }
            firstPick	= null;
            secondPick	= null;
        }

        if (board.isAvailable(x, y) && board.isCovered(x, y)) {
            if (firstPick == null) {
                firstPick = new Point(x, y);
                board.setAvailable(x, y, false);
                notifyPicked(x, y);
            } else {
                // The earlier pick moves to secondPick, so firstPick always holds the latest one.
                secondPick = firstPick;
                firstPick = new Point(x, y);
                board.setAvailable(x, y, false);
                notifyPicked(x, y);

                // check for a match
                if (board.valueAt(firstPick.x, firstPick.y) == board.valueAt(secondPick.x, secondPick.y)) {
                    // Both picks stay set after a match. The next click clears them without
                    // re-enabling anything, since both are uncovered.
                    board.uncover(firstPick.x, firstPick.y);
                    board.uncover(secondPick.x, secondPick.y);
                    notifyMatched(firstPick.x, firstPick.y);
                } else {
                    // Costs a mistake. Both cards stay unavailable until the next click.
                    mistakes.set(mistakes.get() + 1);
                }
            }
        } else if (!board.isAvailable(x, y) && (firstPick != null)) {
            // reset previously selected card
            if (board.isCovered(firstPick.x, firstPick.y)) {
                board.setAvailable(firstPick.x, firstPick.y, true);
                notifyPicked(firstPick.x, firstPick.y);
            }

            // Clicking an unavailable card, including the one already picked, drops the pick and
            // costs a mistake.
            firstPick = null;

            mistakes.set(mistakes.get() + 1);
        }

        // if all cards are uncovered advance the state
        if (board.isAllCovered()) {
            // In STATE_PLAYING this ends the level and stops the play timer.
            advanceState();
        }
    }

    /** Initializes a new game. */
    public void initGame() {
        score.set(0);
        level.set(1);

        setState(STATE_UNCOVERING);
        firstPick   = null;
        secondPick  = null;

        // totalTime starts at the initial play time, and resetPlayTimer adds each level's
        // allowance on top of it.
        playTimeLeft.set(Config.INITIAL_PLAY_TIME);
        totalTime.set(Config.INITIAL_PLAY_TIME);
        levelTime.set(Config.LEVEL_TIME);
        showTimeLeft.set(Config.SHOW_LEVEL_TIME);
        board.reset();
        board.shuffle();
    }

    /** Reset the show timer for a new level.
     * this gets more challenging the higher the level assuming its not below a minimum amount. */
    private void resetShowTimer() {
        // This runs on entering PLAYING, before level rises, so it sets the show time for the next
        // level. Level 1 uses SHOW_LEVEL_TIME from initGame, and level 3 shows for SHOW_LEVEL_TIME
        // - 2 * SHOW_TIME_DECREMENT ms, floored at MIN_SHOW_TIME.
        showTimeLeft.set(Config.SHOW_LEVEL_TIME - level.get() * Config.SHOW_TIME_DECREMENT);
        if (showTimeLeft.get() < Config.MIN_SHOW_TIME) {
            showTimeLeft.set(Config.MIN_SHOW_TIME);
        }
    }

    /** Reset the play timer for a new level.
     * this gets more challenging the higher the level assuming its not below a minimum amount. */
    private void resetPlayTimer(){
        // reduce the time per level
        levelTime.set(levelTime.get() - Config.LEVEL_TIME_DECREMENT);

        // make sure its no lower then the defined min
        if (levelTime.get() < Config.MIN_LEVEL_TIME) {
            levelTime.set(Config.MIN_LEVEL_TIME);
        }
        // Unused time carries over. Level time drops even before level 1, so level 1 gets
        // INITIAL_PLAY_TIME + LEVEL_TIME - LEVEL_TIME_DECREMENT.
        playTimeLeft.set(totalTime.get() + levelTime.get());
        Log.print("Level time: "+ playTimeLeft.get() +" ms, time per level: "+ levelTime.get() +" ms");
    }

    /**
     * Gets the current state the game is in.
     *
     * @return one of the STATE_XXXX constants
     */
    public int getState() {
        return state;
    }

    /**
     * Gets the card board in use.
     *
     * @return the board
     */
    public CardBoard getBoard() { return board; }

    /**
     * Manually changes the state of the game, use with caution.
     *
     * @param state the new state to change internal state to
     */
    public void setState(int state) {
        // Only records and logs the state. No transition work runs here, so jumping states skips
        // the setup done in advanceState.
        this.state = state;

        switch (this.state) {
            case STATE_UNCOVERING:
                Log.print("State switch: STATE_UNCOVERING"); break;
            case STATE_INIT_LEVEL:
                Log.print("State switch: STATE_INIT_LEVEL"); break;
            case STATE_SHOW_LEVEL_START:
                Log.print("State switch: STATE_SHOW_LEVEL_START"); break;
            case STATE_SHOW_LEVEL:
                Log.print("State switch: STATE_SHOW_LEVEL"); break;
            case STATE_HIDE_LEVEL_START:
                Log.print("State switch: STATE_HIDE_LEVEL_START"); break;
            case STATE_HIDE_LEVEL:
                Log.print("State switch: STATE_HIDE_LEVEL"); break;
            case STATE_PLAYING:
                Log.print("State switch: STATE_PLAYING"); break;
            case STATE_WAIT_FOR_LEVEL_END:
                Log.print("State switch: STATE_WAIT_FOR_LEVEL_END"); break;
            case STATE_LEVEL_END_START:
                Log.print("State switch: STATE_LEVEL_END_START"); break;
            case STATE_LEVEL_END:
                Log.print("State switch: STATE_LEVEL_END"); break;
            case STATE_SHOW_SCORE:
                Log.print("State switch: STATE_SHOW_SCORE"); break;
            case STATE_CALC_SCORE:
                Log.print("State switch: STATE_CALC_SCORE"); break;
            case STATE_AWARD_SCORE:
                Log.print("State switch: STATE_AWARD_SCORE"); break;
            case STATE_CLICK_TO_CONT:
                Log.print("State switch: STATE_CLICK_TO_CONT"); break;
            case STATE_GAME_OVER:
                Log.print("State switch: STATE_GAME_OVER"); break;
            case STATE_GAME_RESTARTED:
                Log.print("State switch: STATE_GAME_RESTARTED"); break;
            case STATE_COVERING:
                Log.print("State switch: STATE_COVERING"); break;
            default:
                // no-op for any other state.
        }
    }

    /** Advances the game state from its current state. */
    public synchronized void advanceState() {
        switch (state) {
            case STATE_UNCOVERING: {
                board.reset();
                board.shuffle();
                setState(STATE_INIT_LEVEL);
            } break;
            case STATE_INIT_LEVEL: {
                bonusPoints.set(0);
                mistakes.set(0);
                timeBonus.set(0);
                setState(STATE_SHOW_LEVEL_START);
            } break;
            case STATE_SHOW_LEVEL_START: {
                setState(STATE_SHOW_LEVEL);
                // The thread name selects the branch in run(). The show timer counts showTimeLeft
                // down and calls advanceState itself at zero.
                new Thread(this, "SHOW_LEVEL_TIMER").start();
            } break;
            case STATE_SHOW_LEVEL: {
                setState(STATE_HIDE_LEVEL_START);
            } break;
            case STATE_HIDE_LEVEL_START: {
                setState(STATE_HIDE_LEVEL);
            } break;
            case STATE_HIDE_LEVEL: {
                setState(STATE_PLAYING);
                resetShowTimer();
                resetPlayTimer();
                // Same name dispatch. This timer switches to GAME_OVER if time runs out while
                // still in PLAYING.
                new Thread(this, "PLAY_TIMER").start();
            } break;
            case STATE_PLAYING: {
                // stop the play timer
                timeUp = true;
                setState(STATE_WAIT_FOR_LEVEL_END);
            } break;
            case STATE_WAIT_FOR_LEVEL_END: {
                bonusPoints.set(level.get() * Config.LEVEL_BONUS);
                // Truncated toward zero. It uses the time left when the play timer was stopped,
                // and LEVEL_END then carries that same time over.
                timeBonus.set((int)(playTimeLeft.get() * Config.TIME_BONUS_FACTOR));
                setState(STATE_LEVEL_END_START);
            } break;
            case STATE_LEVEL_END_START: {
                setState(STATE_LEVEL_END);
            } break;
            case STATE_LEVEL_END: {
                totalTime.set(playTimeLeft.get());	// carry the remaining time over to the next level
                setState(STATE_SHOW_SCORE);
            } break;
            case STATE_SHOW_SCORE: {
                setState(STATE_CALC_SCORE);
            } break;
            case STATE_CALC_SCORE: {
                // One mistake is consumed per call, so the caller keeps advancing while the state
                // stays CALC_SCORE. Bonus 300 with 2 mistakes goes 150, 75, then AWARD_SCORE.
                if (mistakes.get() > 0) {
                    // each mistake halves the bonus
                    mistakes.set(mistakes.get()-1);
                    bonusPoints.set(bonusPoints.get() / 2);
                    if (bonusPoints.get() <= 0) {
                        // Once halving takes the bonus to 0, the time bonus is forfeited too.
                        timeBonus.set(0);
                    }
                } else {
                    setState(STATE_AWARD_SCORE);
                }
            } break;
            case STATE_AWARD_SCORE: {
                // Moves one step per call so the score counts up: 250 goes 150, 50, 40, 30, 20,
                // 10, 9 ... 0. The time bonus is paid only after bonusPoints reaches 0.
                if (bonusPoints.get() > 0) {
                    if (bonusPoints.get() > 100) {
                        bonusPoints.set(bonusPoints.get() - 100);
                        score.set(score.get() + 100);
                    } else if (bonusPoints.get() > 10) {
                        bonusPoints.set(bonusPoints.get() - 10);
                        score.set(score.get() + 10);
                    } else {
                        bonusPoints.set(bonusPoints.get() - 1);
                        score.set(score.get() + 1);
                    }
                } else if (timeBonus.get() > 0) {
                    if (timeBonus.get() > 100) {
                        timeBonus.set(timeBonus.get() - 100);
                        score.set(score.get() + 100);
                    } else if (timeBonus.get() > 10) {
                        timeBonus.set(timeBonus.get() - 10);
                        score.set(score.get() + 10);
                    } else {
                        timeBonus.set(timeBonus.get() - 1);
                        score.set(score.get() + 1);
                    }
                } else {
                    // reset for the new board
                    board.reset();
                    board.shuffle();
                    firstPick	= null;
                    secondPick	= null;
                    // The level rises only after both bonuses are fully paid out.
                    level.set(level.get() + 1);
                    setState(STATE_CLICK_TO_CONT);
                }
            } break;
            case STATE_CLICK_TO_CONT: {
                setState(STATE_INIT_LEVEL);
            } break;
            case STATE_GAME_OVER: {
                // COVERING falls to the default and never advances; a new game needs initGame.
                setState(STATE_COVERING);
            } break;
            case STATE_GAME_RESTARTED: {
                setState(STATE_COVERING);
            } break;
            default: {
                // no-op for all others
            }
        }
    }

    /**
     * Gets the current score.
     *
     * @return score
     */
    public int getScore() {
        return score.get();
    }

    /**
     * Gets the current sum of mistakes.
     *
     * @return total mistakes
     */
    public int getMistakes() {
        return mistakes.get();
    }

    /**
     * Gets the current sum of remaining bonus points.
     *
     * @return sum of bonus points
     */
    public int getBonusPoints() {
        return bonusPoints.get();
    }

    /**
     * Gets the current sum of time bonus, which is calculated based on the remaining time.
     *
     * @return sum of time bonus
     */
    public int getTimeBonus() {
        return timeBonus.get();
    }

    /**
     * Gets the current level.
     *
     * @return level
     */
    public int getLevel() {
        return level.get();
    }

    /**
     * Gets the current remaining time.
     *
     * @return time left
     */
    public int getPlayTimeLeft() {
        return playTimeLeft.get();
    }

    /**
     * Gets the current remaining time left to show the level start.
     *
     * @return show level time left
     */
    public int getShowTimeLeft() {
        return showTimeLeft.get();
    }

    /**
     * Initiates a restart.
     */
    public void restart() {
        // Both flags end running timer loops within 100 ms. A running show timer still calls
        // advanceState on exit, which moves GAME_RESTARTED on to COVERING.
        timeUp = true;
        showTimeUp = true;
        setState(STATE_GAME_RESTARTED);
    }

    /**
     * Called when the thread is started, multiple usage threads using thread names to determine the proper method.
     */
    public void run() {
        // Both timers share this Runnable. The thread names given in advanceState pick the branch,
        // so they must match exactly.
        if (Thread.currentThread().getName().equals("SHOW_LEVEL_TIMER")) {
            Log.print("Show level for: "+ showTimeLeft.get() +" ms");
            showTimeUp = false;
            while (!showTimeUp) {
                try {
                    Thread.sleep(100);
                    // Counts in 100 ms steps, so the value can pass below zero before it is
                    // clamped.
                    showTimeLeft.set(showTimeLeft.get() - 100);
                    if (showTimeLeft.get() <= 0) {
                        showTimeLeft.set(0); // correct time left if we missed the zero a little
                        showTimeUp = true;
                    }
                } catch (Exception e) {}
            }
            advanceState();
        } else if (Thread.currentThread().getName().equals("PLAY_TIMER")){
            timeUp = false;
            while (!timeUp) {
                try {
                    Thread.sleep(100);
                    playTimeLeft.set(playTimeLeft.get() - 100);
                    if (playTimeLeft.get() <= 0) {
                        playTimeLeft.set(0); // correct time left if we missed the zero a little
                        timeUp = true;
                        // Time running out after the level has finished leaves the state alone.
                        synchronized (this) {
                            if (getState() == STATE_PLAYING) {
                                setState(STATE_GAME_OVER);
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Adds a tile listener for tile notification.
     * <p>
     * Duplicate listeners are ignored.
     *
     * @param l a tile listener to add
     */
    public synchronized void addListener(TileListener l) {
        // Copy-on-write: add and remove swap in a new Vector instead of changing it, so an
        // enumeration in progress never sees a change. Duplicates are found by equals.
        Vector v = (Vector)listeners.clone();
        if (!v.contains(l)) {
            v.addElement(l);
            listeners = v;
        }
    }

    /**
     * Removes a tile listener from the event notification.
     *
     * @param l a tile listener to remove
     */
    public synchronized void removeListener(TileListener l) {
        if ((listeners != null) && listeners.contains(l)) {
            Vector v = (Vector)listeners.clone();
            v.removeElement(l);
            listeners = v;
        }
    }

    /**
     * Notifies tile listeners that a tile has been selected or deselected.
     *
     * @param x column of the tile (left to right)
     * @param y row of the tile (top to bottom)
     */
    private synchronized void notifyPicked(int x, int y) {
        // Callbacks run on the caller's thread while this object's lock is held.
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((TileListener)e.nextElement()).selectTile(x, y);
        }
    }

    /**
     * Notifies tile listeners that a tile has been matched.
     *
     * @param x column of the tile (left to right)
     * @param y row of the tile (top to bottom)
     */
    private synchronized void notifyMatched(int x, int y) {
        Enumeration e = listeners.elements();
        while (e.hasMoreElements()) {
            ((TileListener)e.nextElement()).revealTile(x, y);
        }
    }
}

/*
 * Per-game counters; startLevel clears only the level values, while reset also clears the game
 * totals and then calls startLevel.
 */
package com.belriza.game.mirrormagic;

/**
 * Counters of one game; times are in milliseconds.
 */
public class GameStatistics {
    public int clicks;
    public int hits;
    public int moves;
    public int timeBonus;
    /**
     * Starts at Long.MAX_VALUE rather than 0, and reset restores that.
     */
    public long bestMoveTime = Long.MAX_VALUE;
    public long levelMoveTime;
    public long totalMoveTime;
    public long timeLeft;

    public void startLevel() {
        levelMoveTime = 0;
        timeBonus = 0;
        timeLeft = 0;
    }

    public void reset() {
        clicks = 0;
        hits = 0;
        moves = 0;
        bestMoveTime = Long.MAX_VALUE;
        totalMoveTime = 0;
        startLevel();
    }
}

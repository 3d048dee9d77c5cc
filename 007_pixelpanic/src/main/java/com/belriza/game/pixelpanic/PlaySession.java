package com.belriza.game.pixelpanic;

/**
 * The play session the game reports to: it is started with each game, paused and resumed with
 * it, stopped at game over, and keeps the last result saved. It also answers the HUD's optional
 * lives and time counters: games left of the retryCount allowed, and seconds left of the
 * startTime seconds of play allowed (0 when untimed).
 */
public class PlaySession {
    public static final int STATE_NEW = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_STOPPED = 3;

    private int state = STATE_NEW;
    private long resumedAt;
    private long playedMillis;
    private int gamesStarted;
    public int savedScore;
    public int savedLevel;

    public synchronized void start() {
        state = STATE_RUNNING;
        resumedAt = System.currentTimeMillis();
        gamesStarted++;
    }

    public synchronized void pause() {
        if (state == STATE_RUNNING) {
            playedMillis += System.currentTimeMillis() - resumedAt;
            state = STATE_PAUSED;
        }
    }

    public synchronized void resume() {
        if (state == STATE_PAUSED) {
            resumedAt = System.currentTimeMillis();
            state = STATE_RUNNING;
        }
    }

    public synchronized void stop() {
        pause();
        state = STATE_STOPPED;
    }

    public synchronized void saveProgress(ClampedValue score, ClampedValue level) {
        savedScore = score.getValue();
        savedLevel = level.getValue();
        Logger.log("Progress saved: score " + savedScore + ", level " + savedLevel);
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized int getLives() {
        return Math.max(0, GameSettings.retryCount - gamesStarted);
    }

    public synchronized int getTimeLeft() {
        long played = playedMillis + (state == STATE_RUNNING ? System.currentTimeMillis() - resumedAt : 0);
        return (int) Math.max(0, GameSettings.startTime - played / 1000);
    }
}

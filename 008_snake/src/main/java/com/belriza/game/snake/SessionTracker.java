package com.belriza.game.snake;

import java.awt.Cursor;
import java.text.MessageFormat;

/**
 * Follows one visit: loading time, time played and time idle, games ended, quits and the best
 * score and level. The game tells it each change of state; at game over it opens the end-of-game
 * page, and when the applet stops it posts the statistics.
 */
public class SessionTracker
{
    public boolean reportingEnabled = true;
    public boolean mailEnabled = true;
    public int maxScore = -1;
    public int maxLevel = -1;
    public int gamesOver;
    public int quits;
    public long activeMillis;
    public long loadMillis;
    public long idleMillis;
    public long status;
    private long startMillis;
    private long lastMarkMillis;
    private boolean paused;

    public String visitId;
    public String gameId;
    public String skinnedGameId;
    public String gameSetId;
    public String gameParameter;
    public String prizeGameId;

    public String[] paramNames;
    public String[] paramValues;
    public GameCanvas host;

    public SessionTracker(GameCanvas host) {
        this.host = host;
    }

    private String param(String name) {
        String value = host.getParameter(name);
        return value != null ? value : "";
    }

    public void loadConfig() {
        visitId = param(AppletParams.visitIdKey);
        gameId = param(AppletParams.gameIdKey);
        skinnedGameId = param(AppletParams.skinnedGameIdKey);
        gameSetId = param(AppletParams.gameSetIdKey);
        gameParameter = host.getParameter(AppletParams.gameParameterKey);
        prizeGameId = host.getParameter(AppletParams.prizeGameIdKey);
        // The mere presence of either parameter switches its report off.
        reportingEnabled = host.getParameter(AppletParams.noDataGatheringKey) == null;
        mailEnabled = host.getParameter(AppletParams.noScoresKey) == null;
    }

    public void startLoading() {
        status = 1;
        startMillis = lastMarkMillis = System.currentTimeMillis();
        host.setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    public void finishLoading() {
        status = 3;
        lastMarkMillis = System.currentTimeMillis();
        loadMillis = lastMarkMillis - startMillis;
        paused = true;
        host.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    /** The title is shown. */
    public void reset() {
        setPaused(true);
        status = 2;
    }

    /** A game starts. */
    public void play() {
        setPaused(false);
        status = 3;
    }

    /** Play is held: paused, crashed, level done or quit asked. */
    public void stop() {
        setPaused(true);
    }

    /** Play goes on. */
    public void resume() {
        setPaused(false);
    }

    /** The player quits the game. */
    public void pause() {
        setPaused(true);
        quits++;
    }

    /** The game is over. */
    public void playOver() {
        setPaused(true);
        status = 4;
        gamesOver++;
    }

    /** Time up to now goes to active or idle time, by the state that ends now. */
    public void setPaused(boolean value) {
        if (value == paused)
            return;
        mark();
        paused = value;
    }

    private void mark() {
        long now = System.currentTimeMillis();
        if (paused)
            idleMillis += now - lastMarkMillis;
        else
            activeMillis += now - lastMarkMillis;
        lastMarkMillis = now;
    }

    /**
     * Keeps the best score and level and opens the end-of-game page: the page the parameters
     * name, or else the settings' page with the game id, the score and the score's key.
     */
    public void submitScore(Counter score, Counter level) {
        maxScore = Math.max(maxScore, score.get());
        maxLevel = Math.max(maxLevel, level.get());
        if (!mailEnabled)
            return;
        try {
            String url = host.getParameter(AppletParams.endGamePageUrlKey);
            String target = host.getParameter(AppletParams.endGamePageTargetKey);
            if (url != null && target != null) {
                host.openRelativeUrl(url, target);
            } else {
                String page = GameSettings.profileKey + gameId + "," + score.get() + ","
                    + score.toKeyString();
                host.openPageOnHost(AppletParams.httpProtocol, page, GameSettings.profileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The statistics, paired by position with the names from the settings. */
    public void prepareParams() {
        mark();
        paramNames = GameSettings.languageCodes;
        paramValues = new String[] {visitId, skinnedGameId, gameSetId,
            String.valueOf(!host.isMuted()), maxScore == -1 ? null : String.valueOf(maxScore),
            maxLevel == -1 ? null : String.valueOf(maxLevel), String.valueOf(gamesOver),
            String.valueOf(quits), String.valueOf(activeMillis / 1000L),
            String.valueOf(loadMillis / 1000L), String.valueOf(status),
            String.valueOf(idleMillis / 1000L), gameParameter, prizeGameId};
    }

    /** Posts the statistics to the settings' address, filled with the code base host. */
    public void submitForm() {
        if (!reportingEnabled || paramNames == null)
            return;
        try {
            UrlParams form = new UrlParams();
            for (int i = 0; i < paramNames.length && i < paramValues.length; i++) {
                if (paramNames[i] != null)
                    form.put(paramNames[i], paramValues[i]);
            }
            new HttpRequest(MessageFormat.format(GameSettings.langFile,
                new Object[] {host.getCodeBase().getHost()})).post(form, 10000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

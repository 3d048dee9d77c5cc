/*
 * Keeps per-session play statistics for the applet and reports them over HTTP. loadParams reads
 * identifiers and flags from applet parameters. The state methods (start, finish, activate,
 * countRetry and others) set the numeric state and switch the cursor. Through setActive they also
 * split wall time into active and paused totals, measured from lastMarkMillis. buildValues turns
 * these fields into a values array that matches the keys array by index, and submitReport posts
 * it, so buildValues must run first. sendResult signs a level token's value and either opens a
 * configured end-game page or opens a score URL built with that signature.
 */
package com.belriza.game.mixedup;

import java.awt.Cursor;
import java.util.Vector;

/**
 * Tracks game session state and handles result submission.
 */
public class GameSession {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_WAITING = 3;
    public static final int STATE_HIDDEN = 4;

    private long startMillis;
    private long stopMillis;
    /**
     * Start of the interval not yet added to activeMillis or pausedMillis; setActive and finish
     * move it forward.
     */
    private long lastMarkMillis;
    /**
     * True while elapsed time counts as active rather than paused.
     */
    private boolean running;

    public boolean enabled = true;
    public boolean reportEnabled = true;

    /**
     * -1 means no value yet. buildValues sends null for it, so submitReport leaves that pair out.
     */
    public int maxMoves = -1;
    public int maxLevel = -1;
    public int retries;
    public int hintCount;
    public long activeMillis;
    public long elapsedMillis;
    public long pausedMillis;

    public long state;
    public long extraTime;
    public Integer levelNumber;
    public Integer scoreNumber;

    public String scoreCode;
    public String playerId;
    public String type;
    public String variant;
    public String puzzleId;
    public String extra;

    public String[] keys;
    public String[] values;
    public boolean showCursor = true;
    public TokenGenerator token;

    public GameApplet applet;
    public GameConfig config;

    public GameSession(GameApplet applet, GameConfig config) {
        this.applet = applet;
        this.config = config;
    }

    public void buildValues() {
        try {
            keys = GameConfig.baseArray1;
        } catch (Exception e) {
        }
        // For any state other than RUNNING or IDLE, this flips the active flag. The flip first
        // adds the time since lastMarkMillis to the total for the current mode.
        if (state != GameSession.STATE_RUNNING && state != GameSession.STATE_IDLE) {
            setActive(!running);
        }
        // The extra value at index 13 and its key are appended together, so keys and values stay
        // aligned by index.
        if (extra != null) {
            values = new String[14];
            values[13] = extra;
            keys = ArrayUtils.resize(keys, keys.length + 1);
            keys[keys.length - 1] = ParamKeys.prizeGameIDKey;
        } else {
            values = new String[13];
        }
        values[0] = puzzleId;
        values[1] = type;
        values[2] = variant;
        values[3] = String.valueOf(!applet.isPaused());
        values[4] = maxMoves == -1 ? null : String.valueOf(maxMoves);
        values[5] = maxLevel == -1 ? null : String.valueOf(maxLevel);
        values[6] = String.valueOf(retries);
        values[7] = String.valueOf(hintCount);
        // Integer division truncates, so 2,999 ms gives "2".
        values[8] = String.valueOf(activeMillis / 1000L);
        values[9] = String.valueOf(elapsedMillis / 1000L);
        values[10] = String.valueOf(state);
        values[11] = String.valueOf(pausedMillis / 1000L);
        values[12] = scoreCode;
    }

    public void start() {
        setState(STATE_RUNNING);
        startMillis = System.currentTimeMillis();
        if (showCursor) {
            applet.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        }
    }

    public void finish() {
        setState(STATE_WAITING);
        stopMillis = System.currentTimeMillis();
        elapsedMillis = stopMillis - startMillis;
        lastMarkMillis = stopMillis;
        // Both totals restart from zero at the stop time, so later setActive calls measure only
        // time after finish.
        activeMillis = 0L;
        pausedMillis = 0L;
        running = false;
    }

    public void activate() {
        setActive(true);
        setState(STATE_DONE);
        if (showCursor) {
            applet.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }

    public void deactivate() {
        setActive(false);
        setState(STATE_WAITING);
        if (showCursor) {
            applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void countHint() {
        setActive(true);
        ++hintCount;
    }

    public void countRetry() {
        setActive(true);
        setState(STATE_HIDDEN);
        ++retries;
        if (showCursor) {
            applet.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }

    public void setActiveHandCursor() {
        setActive(true);
        if (showCursor) {
            applet.setCursor(new Cursor(Cursor.HAND_CURSOR));
        }
    }

    public void setIdleCursor() {
        setActive(false);
        if (showCursor) {
            applet.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
    }

    public void submitReport() {
        if (!enabled) {
            return;
        }
        try {
            String[] fields = keys;
            String[] vals = values;
            HttpPoster poster = new HttpPoster(
                    MessageFormatter.formatMessageSingle(GameConfig.base10, applet.getCodeBaseHost()));
            poster.setDoOutput(true);
            poster.setDoInput(true);
            HttpParams params = new HttpParams();
            // A pair is posted only when both key and value are non-null. vals is indexed by
            // fields, so values must be at least as long as keys.
            for (int i = 0; i < fields.length; i++) {
                if (fields[i] != null && vals[i] != null) {
                    params.put(fields[i], vals[i]);
                }
            }
            poster.setParams(params);
            try {
                // A failure of the send itself is logged under code 12 and not rethrown; failures
                // while preparing the request are printed.
                poster.send(10000);
            } catch (Exception e) {
                Logger.log(12, e.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setState(int newState) {
        state = newState;
    }

    /**
     * Calling with the current mode does nothing. Otherwise the time since lastMarkMillis goes to
     * activeMillis if running, or to pausedMillis if not. For example, running with mark 1,000 and
     * now 4,000 adds 3,000 to activeMillis; then the mode flips and the mark resets to now.
     */
    public void setActive(boolean active) {
        if (active == running) {
            return;
        }
        long now = System.currentTimeMillis();
        if (running) {
            activeMillis += now - lastMarkMillis;
        } else {
            pausedMillis += now - lastMarkMillis;
        }
        running = active;
        lastMarkMillis = now;
    }

    /**
     * Keeps the largest level and move counts seen; from the starting -1, any non-negative input
     * replaces them.
     */
    public void updateMaxima(int level, int moves) {
        maxLevel = level > maxLevel ? level : maxLevel;
        maxMoves = moves > maxMoves ? moves : maxMoves;
    }

    public void loadParams() {
        String personalScore = applet.getParam(ParamKeys.personalHighscoreKey);
        scoreCode = applet.getParam(ParamKeys.gameParameterKey);
        // Missing identifier parameters become empty strings, while scoreCode and extra stay null
        // when absent.
        playerId = applet.getParam(ParamKeys.gameIDKey) != null
                ? applet.getParam(ParamKeys.gameIDKey) : "";
        type = applet.getParam(ParamKeys.skinnedGameIDKey) != null
                ? applet.getParam(ParamKeys.skinnedGameIDKey) : "";
        variant = applet.getParam(ParamKeys.gameSetIDKey) != null
                ? applet.getParam(ParamKeys.gameSetIDKey) : "";
        puzzleId = applet.getParam(ParamKeys.visitIDKey) != null
                ? applet.getParam(ParamKeys.visitIDKey) : "";
        extra = applet.getParam(ParamKeys.prizeGameIDKey);
        token = new TokenGenerator();
        token.setLabel(System.currentTimeMillis(), puzzleId);
        levelNumber = null;
        // An unparseable number, decimal or "#"-prefixed hex, leaves the field null instead of
        // failing the load.
        if (personalScore != null) {
            try {
                levelNumber = new Integer(PropertyParser.parseIntValue(personalScore));
            } catch (Exception e) {
                levelNumber = null;
            }
        }
        scoreNumber = null;
        if (scoreCode != null) {
            try {
                scoreNumber = new Integer(PropertyParser.parseIntValue(scoreCode));
            } catch (Exception e) {
                scoreNumber = null;
            }
        }
        // Either parameter being present, with any value, turns the matching report off.
        enabled = applet.getParam(ParamKeys.noDataGatheringKey) == null;
        reportEnabled = applet.getParam(ParamKeys.noScoresKey) == null;
    }

    public void sendResult(TokenGenerator levelToken, TokenGenerator movesToken) {
        // Maxima are updated even when score reporting is disabled.
        updateMaxima(levelToken.getSeed(), movesToken.getSeed());
        if (!reportEnabled) {
            return;
        }
        // The signed fields are the player id, the decoded level value and the level token's text,
        // in that order.
        Vector fields = new Vector();
        fields.addElement(String.valueOf(playerId));
        fields.addElement(String.valueOf(levelToken.getSeed()));
        fields.addElement(levelToken.toText());
        String hash = SignatureUtils.sign(fields);
        // When both end-game parameters are set, that page opens and the signature goes unused.
        if (applet.getParam(ParamKeys.endGamePageTargetKey) != null
                && applet.getParam(ParamKeys.endGamePageURLKey) != null) {
            try {
                applet.openRelativeURL(applet.getParam(ParamKeys.endGamePageURLKey),
                        applet.getParam(ParamKeys.endGamePageTargetKey));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            String scorePath = "";
            String scoreHost = "";
            try {
                scorePath = GameConfig.base2;
            } catch (Exception e) {
                applet.showErrorPage();
            }
            try {
                scoreHost = GameConfig.base1;
            } catch (Exception e) {
                applet.showErrorPage();
            }
            // Otherwise the link is the score path with the signature appended, opened on the
            // score host.
            try {
                applet.openLinkWithHost(ParamKeys.httpScheme,
                        String.valueOf(String.valueOf(scorePath))
                                .concat(String.valueOf(String.valueOf(hash))),
                        scoreHost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public int getScoreNumber() {
        // An absent or unparseable score parameter reads as 0.
        return scoreNumber == null ? 0 : scoreNumber.intValue();
    }
}

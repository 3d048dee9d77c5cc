/*
 * Gathers statistics for one play session, namely two counters, the highest values seen, a status
 * code, load time and time split into active and idle spans, plus ids read from applet parameters.
 * prepareParams turns these into parallel name and value arrays, which submitForm posts as form
 * data, and reportResult opens an end-of-game page. loadConfig decides whether either of those two
 * outputs happens, startLoading and finishLoading set the time baseline, and the state and input
 * methods switch the pause flag through setPaused, which books the time since the last switch.
 */
package com.belriza.game.diamondfever;

import java.awt.Cursor;
import java.util.Vector;

/**
 * Gathers game-session statistics and submits them as form data.
 * Tracks timing, counters and the current status.
 */
public class SessionTracker {

    //  Configuration flags
    public boolean reportingEnabled  = true;
    public boolean mailEnabled       = true;

    //  Level / timing settings  (-1 = not set)
    public int     maxSecond = -1;
    public int     maxFirst  = -1;

    //  Counters
    public int     clickCount;
    public int     moveCount;

    //  Time accumulators (millis)
    public long    activeMillis;
    public long    totalMillis;
    public long    idleMillis;

    //  Display
    public boolean showCursor       = true;

    //  Internal timing
    private long    startMillis;
    private long    endMillis;
    private long    lastMarkMillis;

    //  State
    public long    statusCode       =  0L;
    public long    savedMillis      =  0L;
    /**
     * Starts false; finishLoading sets it to true directly, without booking any time.
     */
    private boolean paused;

    //  Values from applet parameters
    public String  playerToken;
    public String  ticketId;
    public String  campaignId;
    public String  versionTag;
    public String  levelCode;
    public String  extraParam;

    //  Collaborator references
    public GameApplet gameApplet;
    public GameBase baseConfig;
    public ElapsedTimer timer;

    //  Prepared-params arrays
    public String[] paramNames;
    public String[] paramValues;
    public Integer   parsedLevel;
    public Integer   parsedCount;

    //  Constructor
    public SessionTracker(GameApplet applet, GameBase config) {
        this.gameApplet      = applet;
        this.baseConfig      = config;
    }

    //  Public actions

    /** Build the parameter arrays for submitForm. */
    public void prepareParams() {
        try {
            paramNames = baseConfig.languageList;
        } catch (Exception ex) { }

        // Status codes other than 0 and 1 flip the pause flag, which books the time since the last
        // mark into activeMillis or idleMillis before the values are read.
        if (statusCode != 1 && statusCode != 0) {
            setPaused(!paused);
        }

        if (extraParam != null) {
            // The optional extra parameter makes both arrays one longer: its value goes last, and
            // a slot is added to paramNames through ArrayUtil.resize with prizeGameIdKey written
            // into the last one.
            paramValues = new String[14];
            paramValues[13] = extraParam;
            paramNames = ArrayUtil.resize(paramNames, paramNames.length + 1);
            paramNames[paramNames.length - 1] = AppletParams.prizeGameIdKey;
        } else {
            paramValues = new String[13];
        }
        paramValues[0]  = playerToken;
        paramValues[1]  = campaignId;
        paramValues[2]  = versionTag;
        paramValues[3]  = String.valueOf(!gameApplet.isPaused());
        // An unset maximum of -1 becomes null here, so submitForm leaves that pair out.
        paramValues[4]  = (maxSecond == -1) ? null : String.valueOf(maxSecond);
        paramValues[5]  = (maxFirst  == -1) ? null : String.valueOf(maxFirst);
        paramValues[6]  = String.valueOf(clickCount);
        paramValues[7]  = String.valueOf(moveCount);
        // Integer division: 2999 ms is sent as 2 seconds.
        paramValues[8]  = String.valueOf(activeMillis / 1000L);
        paramValues[9]  = String.valueOf(totalMillis  / 1000L);
        paramValues[10] = String.valueOf(statusCode);
        paramValues[11] = String.valueOf(idleMillis   / 1000L);
        paramValues[12] = levelCode;
    }

    //  Lifecycle events

    public void startLoading() {
        setStatus(1);
        startMillis = System.currentTimeMillis();
        if (showCursor) {
            // Cursor 3 is the AWT wait cursor; later states use 12 (hand) and 0 (default).
            gameApplet.setCursor(new Cursor(3));
        }
    }

    public void finishLoading() {
        setStatus(3);
        endMillis      = System.currentTimeMillis();
        // Loading time, e.g. start 1000 and end 3500 give 2500 ms; the active and idle spans
        // restart from the end mark.
        totalMillis    = endMillis - startMillis;
        lastMarkMillis = endMillis;
        activeMillis   = 0L;
        idleMillis     = 0L;
        paused         = true;
    }

    public void showPlayingState() {
        setPaused(true);
        setStatus(2);
        if (showCursor) {
            gameApplet.setCursor(new Cursor(12));
        }
    }

    public void showIdleState() {
        setPaused(false);
        setStatus(3);
        if (showCursor) {
            gameApplet.setCursor(new Cursor(0));
        }
    }

    public void recordClick() {
        setPaused(true);
        // Counts into moveCount; recordHit below counts into clickCount.
        ++moveCount;
    }

    public void recordHit() {
        setPaused(true);
        setStatus(4);
        ++clickCount;
        if (showCursor) {
            gameApplet.setCursor(new Cursor(12));
        }
    }

    public void hoverButton() {
        setPaused(true);
        if (showCursor) {
            gameApplet.setCursor(new Cursor(12));
        }
    }

    public void leaveButton() {
        setPaused(false);
        if (showCursor) {
            gameApplet.setCursor(new Cursor(0));
        }
    }

    //  Form submission

    public void submitForm() {
        // Reporting is switched off by loadConfig when the no-data-gathering parameter is present.
        if (!reportingEnabled) return;

        try {
            String[] k = paramNames;
            String[] v = paramValues;

            HttpPost post = new HttpPost(UrlBuilder.build(baseConfig.productId, gameApplet.getCodeBaseHost()));
            post.setDoOutput(true);
            post.setDoInput(true);

            FormData payload = new FormData();
            for (int idx = 0; idx < k.length; idx++) {
                // Pairs with a null name or value are skipped, so a missing optional value simply
                // leaves its field out.
                if (k[idx] == null || v[idx] == null) continue;
                payload.putString(k[idx], v[idx]);
            }

            post.setFormData(payload);
            try {
                // A send failure is logged with code 12 and swallowed; other failures, such as
                // building the request, are printed.
                post.send(10000);
            } catch (Exception ex) {
                ErrorLog.log(12, ex.getMessage());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //  Internal helpers

    public void setStatus(int code) {
        statusCode = code;
    }

    public void setPaused(boolean flag) {
        // Only a real change books time, so repeated calls with the same flag leave the spans
        // alone.
        if (flag == paused) return;
        paused = flag;
        long now = System.currentTimeMillis();
        // Turning the flag on adds the span to activeMillis, turning it off adds it to idleMillis:
        // last mark 1000 and now 4500 add 3500.
        if (paused) {
            activeMillis += now - lastMarkMillis;
        } else {
            idleMillis   += now - lastMarkMillis;
        }
        lastMarkMillis = now;
    }

    public void updateMaxes(int firstLevel, int secondLevel) {
        // Keeps the largest value seen; since both start at -1, the first call with 0 or more
        // replaces them.
        maxFirst  = (firstLevel  > maxFirst)  ? firstLevel  : maxFirst;
        maxSecond = (secondLevel > maxSecond) ? secondLevel : maxSecond;
    }

    public void loadConfig() {
        String highScoreParam = gameApplet.getParam(AppletParams.personalHighscoreKey);
        levelCode   = gameApplet.getParam(AppletParams.gameParameterKey);
        // Missing ids become "", while levelCode and extraParam stay null when absent.
        ticketId    = gameApplet.getParam(AppletParams.gameIdKey)        != null ? gameApplet.getParam(AppletParams.gameIdKey)        : "";
        campaignId  = gameApplet.getParam(AppletParams.skinnedGameIdKey) != null ? gameApplet.getParam(AppletParams.skinnedGameIdKey) : "";
        versionTag  = gameApplet.getParam(AppletParams.gameSetIdKey)     != null ? gameApplet.getParam(AppletParams.gameSetIdKey)     : "";
        playerToken = gameApplet.getParam(AppletParams.visitIdKey)       != null ? gameApplet.getParam(AppletParams.visitIdKey)       : "";
        extraParam  = gameApplet.getParam(AppletParams.prizeGameIdKey);

        timer = new ElapsedTimer();
        timer.start(System.currentTimeMillis(), playerToken);

        parsedLevel = null;
        if (highScoreParam != null) {
            // A value that fails to parse leaves parsedLevel null instead of throwing.
            try { parsedLevel = new Integer(ColorParser.parseInt(highScoreParam)); }
            catch (Exception ex) { parsedLevel = null; }
        }
        parsedCount = null;
        if (levelCode != null) {
            try { parsedCount = new Integer(ColorParser.parseInt(levelCode)); }
            catch (Exception ex) { parsedCount = null; }
        }

        // Only a null result keeps each feature on.
        reportingEnabled = (gameApplet.getParam(AppletParams.noDataGatheringKey) == null);
        mailEnabled      = (gameApplet.getParam(AppletParams.noScoresKey)        == null);
    }

    /** Updates the maxima and, if enabled, opens the result page. */
    public void reportResult(ElapsedTimer score, ElapsedTimer elapsed) {
        // The maxima are updated even when the result page is disabled.
        updateMaxes(score.elapsed(), elapsed.elapsed());
        if (!mailEnabled) return;

        Vector payload = new Vector();
        payload.addElement(String.valueOf(ticketId));
        payload.addElement(String.valueOf(score.elapsed()));
        payload.addElement(score.describe());
        String buf = StringJoiner.join(payload);

        // With both end-game page parameters present, that URL and target are opened; otherwise
        // the joined payload is appended to reportPrefix and opened on reportRecipient.
        if (gameApplet.getParam(AppletParams.endGamePageTargetKey) != null
                && gameApplet.getParam(AppletParams.endGamePageUrlKey) != null) {
            try {
                gameApplet.openRelativeUrl(
                    gameApplet.getParam(AppletParams.endGamePageUrlKey),
                    gameApplet.getParam(AppletParams.endGamePageTargetKey)
                );
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            String prefix    = "";
            String recipient = "";
            try {
                prefix = baseConfig.reportPrefix;
            } catch (Exception ex) {
                gameApplet.showErrorPage();
            }
            try {
                recipient = baseConfig.reportRecipient;
            } catch (Exception ex) {
                gameApplet.showErrorPage();
            }

            try {
                gameApplet.openPageOnHost(AppletParams.httpProtocol, new StringBuffer().append(prefix).append(buf).toString(), recipient);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}

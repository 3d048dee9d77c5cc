/*
 * Tracks one play session. readParams loads applet parameters and stored scores, and the wait,
 * click and load methods switch pause state, mode and cursor. setPaused splits elapsed wall time
 * into active and paused totals. buildParams turns these counters into parallel keys and values
 * arrays, which sendRequest posts. report records the best score and level and opens an end-game
 * page. reset reads the loadStart that beginLoad sets.
 */
package com.belriza.game.mirrormagic;

import java.awt.Cursor;
import java.util.Vector;

public class GameSession {

	public String serverVersion;

	public String token;

	public Integer primaryScore;

	public Integer secondaryScore;

	public MirrorMagicApplet2 owner; // The owner of this session

	private boolean paused;

	private long loadStart; // The time loading began

	private long lastToggle;

	public long mode; // mode that is transmitted with the parameters

	public long activeTime; // The time we played in milliseconds

	public long pausedTime;

	public long loadTime;

	private long pauseStart;

	public int actionCount;

	public long creationTime;

	public SeededRandom2 timer;

	public int clicks;

	public String playerId;

	public String playerName;

	public boolean canSubmit = true;
	public boolean canReport = true;

	public int maxLevel = -1;

	public int maxScore = -1;

	public String code;

	public boolean enabled = true;

	public String[] keys;

	public String[] values;

	public ScreenState config;

	public String username;

	public GameSession(MirrorMagicApplet2 owner, ScreenState config) {
		this.creationTime = 0;
		this.mode = 0;
		this.owner = owner;
		this.config = config;
	}

	public void buildParams() {
		// Build the parameter names and values to send.
		try {
			keys = config.menuItems;
		} catch (Exception ex)
		{
		}

		// Modes other than 0 and 1 flip the pause state, which adds the time since the last toggle
		// to activeTime or pausedTime before the totals below are read.
		if ((mode != 1) && (mode != 0)) {
			setPaused(!paused);
		}
		// sendRequest pairs keys[i] with values[i] by position, so a prize token adds both a 14th
		// value and a matching 14th key.
		if (token != null) {
			// One more entry is needed for the prize game id
			values = new String[14];
			values[13] = token;
			// Allocate one more entry in the keys array.
			keys = ArrayHelper.resize(keys, keys.length + 1);
			keys[keys.length - 1] = ParamNames._prizeGameId;
		} else {
			values = new String[13];
		}
		values[0] = playerName;
		values[1] = username;
		values[2] = serverVersion;
		values[3] = String.valueOf(owner.isSoundMuted() == false);
		// -1 means nothing has been recorded yet; the resulting null is skipped by sendRequest.
		values[4] = (maxLevel == -1) ? null : String.valueOf(maxLevel);
		values[5] = (maxScore == -1) ? null : String.valueOf(maxScore);
		values[6] = String.valueOf(clicks);
		values[7] = String.valueOf(this.actionCount);
		// Times are sent in whole seconds, e.g. 65400 ms becomes "65".
		values[8] = String.valueOf(this.activeTime / 1000);
		values[9] = String.valueOf(this.loadTime / 1000);
		values[10] = String.valueOf(this.mode);
		values[11] = String.valueOf(this.pausedTime / 1000);
		values[12] = this.code;

	}

	public void beginWait() {
		setPaused(true);
		if (enabled) {
			owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Counts toward actionCount (values[7]); recordPress counts clicks (values[6]) instead.
	 */
	public void recordClick() {
		setPaused(true);
		this.actionCount = this.actionCount + 1;
	}

	public void endWait() {
		setPaused(false);
		if (enabled) {
			owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void finishInput() {
		setPaused(false);
		this.setMode(3);
		if (enabled) {
			owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void recordPress() {
		setPaused(true);
		this.setMode(4);
		this.clicks++;
		if (enabled) {
			owner.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}

	public void reset() {
		setMode(3);
		this.pauseStart = System.currentTimeMillis();
		// Load time runs from beginLoad's loadStart to now. paused is set directly rather than
		// through setPaused, so no interval is added and timing restarts from this moment.
		this.loadTime = this.pauseStart - this.loadStart;
		this.lastToggle = this.pauseStart;
		this.activeTime = 0;
		this.pausedTime = 0;
		paused = true;
	}

	public void beginLoad() {
		this.setMode(1);
		this.loadStart = System.currentTimeMillis();
		if (enabled) {
			owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
	}

	public void readParams() {
		// Read in and set the data from the applet parameters
		String prs = owner.getParam(ParamNames.personalHighscore);

		this.code = owner.getParam(ParamNames._gameParameter);
		// When absent, these four parameters become empty strings; code and token stay null.
		this.playerId = (owner.getParam(ParamNames._gameIdParam) == null) ? ""
				: owner.getParam(ParamNames._gameIdParam);
		this.username = (owner.getParam(ParamNames.skinnedGameId) == null) ? ""
				: owner.getParam(ParamNames.skinnedGameId);
		this.serverVersion = (owner.getParam(ParamNames.__gameSetId) == null) ? ""
				: owner.getParam(ParamNames.__gameSetId);
		this.playerName = (owner.getParam(ParamNames.__visitId) == null) ? ""
				: owner.getParam(ParamNames.__visitId);
		this.token = owner.getParam(ParamNames._prizeGameId);
		this.timer = new SeededRandom2();
		timer.reseed(System.currentTimeMillis(), playerName);

		// Setup the secondary and primary scores.
		secondaryScore = null;
		if (prs != null) {
			try {
				// Any exception while parsing leaves the score null.
				secondaryScore = new Integer(ColorParser.parseInt(prs));
			} catch (Exception ex) {
				secondaryScore = null;
			}
		}

		primaryScore = null;
		if (code != null) {
			try {
				primaryScore = new Integer(ColorParser.parseInt(code));
			} catch (Exception ex) {
				primaryScore = null;
			}
		}

		// Setup value based on whether no-data-gathering is specified
		canSubmit = (owner.getParam(ParamNames.noDataGathering) == null);
		canReport = (owner.getParam(ParamNames.noScores) == null);

	}

	public void setMode(int i) {
		this.mode = i;
	}

	public void updateMax(int score, int level) {
		maxScore = (score > maxScore) ? score : maxScore;
		maxLevel = (level > maxLevel) ? level : maxLevel;
	}

	public void setPaused(boolean v) {
		if (v == paused) {
			return; // Nothing's changed
		}
		paused = v;

		long nowT = System.currentTimeMillis();
		// Pausing closes an active stretch and unpausing closes a paused one: with lastToggle at
		// 1000 and now at 4000, pausing adds 3000 ms to activeTime.
		if (this.paused) {
			this.activeTime = this.activeTime + (nowT - lastToggle);
		} else {
			this.pausedTime = this.pausedTime + (nowT - lastToggle);

		}
		lastToggle = nowT;
	}

	public void sendRequest() {
		if (canSubmit == false) {
			return;
		}

		try {
			String[] strkeys = this.keys;
			String[] strvalues = this.values;

			Connection conn = new Connection(
					GameUtils.buildUrl(this.config.gameTitle, owner.getCodeHost()));
			conn.setRunning(true);
			conn.setOffline(true);
			Message message = new Message();
			// A pair with a null key or value is left out of the message.
			for (int i = 0; i < strkeys.length; i++) {
				if (strkeys[i] != null && strvalues[i] != null) {
					message.put(strkeys[i], strvalues[i]);
				}
			}

			conn.sendRequest(message);
			try {
				// Waits at most 10000 ms; a failure here is logged with code 12 and the method
				// goes on.
				conn.joinWithTimeout(10000);
			} catch (Exception e) {
				Log.error(12, e.getMessage());
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void report(SeededRandom2 score, SeededRandom2 level) {
		// The maxima are updated before the canReport check, so they are kept even when reporting
		// is off; level is used only here.
		updateMax(score.computeKey(), level.computeKey());
		if (canReport == false) {
			return;
		}
		// Next, submit the score data
		Vector data;
		data = new Vector();
		data.addElement(String.valueOf(this.playerId));
		data.addElement(String.valueOf(score.computeKey()));

		data.addElement(score.toToken());

		String s = HttpProtocol.encode(data);

		// If either end-game parameter is missing, the host URL is opened with versionText plus
		// the encoded id, score key and token. Otherwise the custom page and target are opened.
		if ((owner.getParam(ParamNames._endGamePageTarget) == null)
				|| (owner.getParam(ParamNames._endGamePageUrl) == null)) {
			String version = "";
			String title = "";
			try {
				version = config.versionText;
			} catch (Exception ignore) {
				owner.showErrorPage();
			}
			try {
				title = config.errorText;
			} catch (Exception ignore) {
				owner.showErrorPage();
			}

			// No endGameUrl and/or endGameTarget so we have to use the default
			// way
			try {
				owner.openHostUrl(ParamNames.protocol, version + s,
						title);
			} catch (Exception ex) {
				ex.printStackTrace(); // Nothing else to do here.
			}
		} else {
			// Use the custom end game page and target
			try {
				owner.openRelativeUrl(
						owner.getParam(ParamNames._endGamePageUrl),
						owner.getParam(ParamNames._endGamePageTarget));
			} catch (Exception ex) {
				ex.printStackTrace(); // Nothing else to do here.
			}
		}
	}

}

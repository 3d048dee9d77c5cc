package com.belriza.game.pharaohssolitaire;

import java.awt.Cursor;
import java.util.Vector;

/**
 * Tracks one game session: ids from the host parameters, move and undo counts, and a clock that
 * splits time into active and paused. It also sends these as statistics.
 */
public class GameStats {

	public String gameId;
	public String skinId;
	public String gameSetId;
	public String prizeGameId;
	public String visitId;
	public SecureInt session;
	public String gameParameter;
	public int moves;
	public int maxMoves = -1;
	public int maxLevel = -1;
	/** active game time in milliseconds */
	public long activeTime;
	/** time between starting the game and resetting the timer, in milliseconds */
	public long elapsedTime;
	/**
	 * Game state codes are listed above the state field. 0 means not started.
	 */
	public long startTime = 0;
	public int undoCount;
	private long lastToggle;

	// states for game progress
	// new game = 1
	// hinting = 2
	// finished = 3
	// moving = 4
	public long state = 0;
	public boolean tracking = true;
	private long lastPause;
	/** whether the game clock is paused */
	private boolean paused;
	/** total time the game was paused in milliseconds */
	public long totalPausedTime;
	/** time when the timer was reset in milliseconds */
	private long pauseStart;

	public void loadParameters() {
		// read the applet parameters:
		String scoreStr = host.getParam(ParameterKeys.personalHighscoreKey);
		gameParameter = host.getParam(ParameterKeys.gameParameterKey);
		// Missing ids become "" so they can be sent as values. prizeGameId and gameParameter stay
		// null when absent.
		gameId = (host.getParam(ParameterKeys.gameIdKey) != null)
					? host.getParam(ParameterKeys.gameIdKey) : "";
		skinId = (host.getParam(ParameterKeys.skinnedGameIdKey) != null)
					? host.getParam(ParameterKeys.skinnedGameIdKey) : "";
		gameSetId = (host.getParam(ParameterKeys.gameSetIdKey) != null)
					? host.getParam(ParameterKeys.gameSetIdKey) : "";
		visitId = (host.getParam(ParameterKeys.visitIdKey) != null)
					? host.getParam(ParameterKeys.visitIdKey) : "";
		prizeGameId = host.getParam(ParameterKeys.prizeGameIdKey);
		session = new SecureInt();
		// The session is labelled with the current time and the visit id.
		session.setLabel(System.currentTimeMillis(), visitId);
		maxScore = null;
		// A missing or unparsable value leaves the score null rather than failing.
		if (scoreStr != null) {
            try {
                maxScore = new Integer(ConfigParser.parseInteger(scoreStr));
            } catch (Exception e) {
                maxScore = null;
            }
		}
		minScore = null;
		if (gameParameter != null) {
            try {
                minScore = new Integer(ConfigParser.parseInteger(gameParameter));
            } catch (Exception e) {
                minScore = null;
            }
		}
		// Only presence counts. With nodatagathering present noAwards is false, which makes
		// submitStats return without sending.
		if (host.getParam(ParameterKeys.noDataGatheringKey) != null) {
			noAwards = false;
		} else {
			noAwards = true;
		}
		// With noscores present showAds is false, and finish then returns before opening any page.
		if (host.getParam(ParameterKeys.noScoresKey) != null) {
			showAds = false;
		} else {
			showAds = true;
		}
	}

	public Integer maxScore;
	public Integer minScore;
	public GameApplet host;
	public GameSettings settings;

	public boolean noAwards = true;
	public boolean showAds = true;

	public GameStats(GameApplet host, GameSettings settings) {
		this.host = host;
		this.settings = settings;
	}

	/**
	 * Collects the statistics parameter names and values that submitStats sends.
	 */
	public void submit() {
		try {
			paramNames = GameSettings.sponsorLinks;
		} catch (Exception ex) {}
		// Flips the clock in every state except 0 and 1, so two calls in a row pause and then
		// resume.
		if (state != 1
			&& state != 0) {
			// toggle the game clock :
			setPaused(!paused);
		}
		// add the prize game id when one was given:
		if (prizeGameId != null) {
			// Values are stored by position, and the prize id takes the last slot. The name array
			// grows by one so both arrays end with the prize game entry.
			paramValues = new String[14];
			paramValues[13] = prizeGameId;
			paramNames = ArrayUtil.copyOf(paramNames, paramNames.length + 1);
			paramNames[paramNames.length - 1] = ParameterKeys.prizeGameIdKey;
		} else {
			paramValues = new String[13];
		}
		int i = 0;
		// This order must match the order of names in paramNames. A value left null is skipped
		// when sending.
		paramValues[i++] = visitId;
		paramValues[i++] = skinId;
		paramValues[i++] = gameSetId;
		paramValues[i++] = String.valueOf(!host.isPaused());
		paramValues[i++] = (maxMoves == -1) ? null : String.valueOf(maxMoves);
		paramValues[i++] = (maxLevel == -1) ? null : String.valueOf(maxLevel);
		paramValues[i++] = String.valueOf(moves);
		paramValues[i++] = String.valueOf(undoCount);
		// Times are sent in whole seconds. Example: 65432 ms becomes "65".
		paramValues[i++] = String.valueOf(activeTime / 1000);
		paramValues[i++] = String.valueOf(elapsedTime / 1000);
		paramValues[i++] = String.valueOf(state);
		paramValues[i++] = String.valueOf(totalPausedTime / 1000);
		paramValues[i++] = gameParameter;
	}

	/**
	 * Pauses the game clock and shows the hand cursor.
	 */
	public void beginWait() {
		// pause the clock:
		setPaused(true);
		// tracking controls only the cursor. The clock runs either way.
		if (tracking) {
			host.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}

	public void recordUndo() {
		setPaused(true);
		undoCount++;
	}

	/**
	 * Continues the game clock and shows the default cursor.
	 */
	public void endWait() {
		// continue clock:
		setPaused(false);
		if (tracking) {
			host.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	/**
	 * Continues the game clock, switches the state to 3 and shows the default cursor.
	 */
	public void endGame() {
		// continue clock:
		setPaused(false);
		setState(3);
		if (tracking) {
			host.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		}
	}

	public void recordMove() {
		setPaused(true);
		// Pauses the clock, sets state 4 and counts the move.
		setState(4);
		moves++;
		if (tracking) {
			host.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}

	/**
	 * Resets  game clock
	 */
	public void resetTimer() {
		setState(3);
		pauseStart = System.currentTimeMillis();
		// Time since beginPlay set lastPause. The counters then restart with the clock paused, so
		// the next resume starts counting from now.
		elapsedTime = pauseStart - lastPause;
		lastToggle = pauseStart;
		activeTime = 0;
		totalPausedTime = 0;
		paused = true;
	}

	public void beginPlay() {
		// track the game:
		setState(1);
		lastPause = System.currentTimeMillis();
		lastToggle = lastPause;
		if (tracking) {
			host.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		}
	}

	public void beginHint() {
		// we pause the game and set the state to hinting so that we can measure the time
		// needed for hints and don't count hints as moves.
		setPaused(true);
		setState(2);
		if (tracking) {
			host.setCursor(new Cursor(Cursor.HAND_CURSOR));
		}
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Pauses the game clock
	 * @param yesNo if the game can be paused or the game clock continue
	 */
	public void setPaused(boolean yesNo) {
		// Setting the current value again does nothing, so the same span is never counted twice.
		if (yesNo == paused) return;
		paused = yesNo;
		long now = System.currentTimeMillis();
		if (paused) {
			// The span since the last toggle goes to the side that just ended. Example: pausing
			// 5000 ms after resuming adds 5000 to activeTime.
			activeTime += (now - lastToggle);
		} else {
			totalPausedTime += (now - lastToggle);
		}
		lastToggle = now;
	}

	/**
	 * Keeps the highest level and move values seen so far
	 */
	public void updateMaxima(int level, int moves) {
		// Keeps the larger value. The starting value -1 means none recorded yet.
		maxLevel = (level > maxLevel) ? level : maxLevel;
		maxMoves = (moves > maxMoves) ? moves : maxMoves;
	}

	/**
	 * The finish is the function that is called after the game is won or lost,
	 * or the game session is ended by the player. It records the maxima and, if
	 * scores are enabled, opens the end game page: either the configured page or
	 * a page that gets the encoded score as query.
	 * @param score the score of the game
	 * @param meta the second value recorded for the maxima
	 */
	public void finish(SecureInt score, SecureInt meta) {
		// The score is passed as the level and meta as the moves.
		updateMaxima(score.decrypt(), meta.decrypt());
		if (!showAds) {
			return;
		}
		// build the query string:
		Vector args = new Vector();
		args.addElement(String.valueOf(gameId));
		args.addElement(String.valueOf(score.decrypt()));
		args.addElement(score.toKeyString());
		String query = QueryEncoder.encode(args);
		// The configured page is used only when both the URL and the target parameter are given.
		// Otherwise the query is appended to awardText.
		if (host.getParam(ParameterKeys.endGameTargetKey) != null
				&& host.getParam(ParameterKeys.endGamePageUrlKey) != null) {
			try {
				host.openRelativeUrl(host.getParam(ParameterKeys.endGamePageUrlKey),
						host.getParam(ParameterKeys.endGameTargetKey));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			String awardTextValue = "";
			String fontValue = "";
			try {
				awardTextValue = GameSettings.awardText;
			} catch (Exception e) {
				host.showErrorPage();
			}
			try {
				fontValue = GameSettings.fontName;
			} catch (Exception e) {
				host.showErrorPage();
			}
			try {
				host.openUrlOnHost(ParameterKeys.httpScheme,
						awardTextValue + query, fontValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public String[] paramNames;
	public String[] paramValues;
	/**
	 * Sends the collected statistics parameters to the server.
	 */
	public void submitStats() {
		// Only sends while noAwards is true, that is, when the nodatagathering parameter is
		// absent.
		if (!noAwards) {
			return;
		}
		// we submit the metrics parameter of the game :
		try {
			// submit must have run first. A name or value that is null is left out.
			HttpRequest req =
				new HttpRequest(MessageUtil.format(GameSettings.gameVersion,
							host.getCodeHost()));
			req.setPost(true);
			req.setBuffered(true);
			Params params = new Params();
			for (int i = 0; i < paramNames.length; i++) {
				if (paramNames[i] == null) {
					continue;
				}
				if (paramValues[i] == null) {
					continue;
				}
				params.putString(paramNames[i], paramValues[i]);
            }
			req.setParams(params);
			// A failed send is logged and not rethrown. Errors while building the request are
			// printed.
			try {
				req.send(10000);
			} catch (Exception ex) {
                Logger.log(12, ex.getMessage());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}

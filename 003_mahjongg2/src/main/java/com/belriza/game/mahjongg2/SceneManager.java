/*
 * Counts games, levels, quits, pauses and submitted scores through the on* calls, timing play and
 * pauses by wall clock. It sends "score" and "statistics" requests over a single Connection that
 * is created on the first send. initialize must run first, because it reads the page parameters
 * that every request carries. prepare zeroes the counters, and startGame marks the start of the
 * visit; without that mark, stopGame sends nothing. dispose waits for pending requests and then
 * drops the connection.
 */
package com.belriza.game.mahjongg2;

/**
 * Keeps the statistics of a visit (games, levels, quits, pauses, times, best score and level) and
 * sends them, and each submitted score, to the statistics server through a Connection. A submitted
 * score also opens the end-of-game page. The page parameters name the visit and game ids;
 * "noscores" stops score submission and "nodatagathering" the statistics.
 */
public class SceneManager
{
	public GameApplet host;
	public GameSettings settings;
	public Connection connection;
	public String gameId, skinId, gameSetId, visitId, prizeGameId, gameParameter;
	public boolean sendScores;
	public boolean sendStatistics;
	public int personalHighscore;
	public int games, levels, quits, pauses, scores;
	public int maxScore = -1, maxLevel = -1;
	public long visitStart, gameStart, playTime, pausedTime, pauseStart;

	public SceneManager(GameApplet host, GameSettings settings)
	{
		this.host = host;
		this.settings = settings;
	}

	/** Reads the page parameters. */
	public void initialize()
	{
		gameId = param(PropertyKeys.gameIdKey);
		skinId = param(PropertyKeys.skinnedGameIdKey);
		gameSetId = param(PropertyKeys.gameSetIdKey);
		visitId = param(PropertyKeys.visitIdKey);
		gameParameter = param(PropertyKeys.gameParameterKey);
		prizeGameId = host.getParam(PropertyKeys.prizeGameIdKey);
		// The parameter only has to be present, whatever its value, to turn off submission; if it
		// is missing, submission stays on.
		sendScores = host.getParam(PropertyKeys.noScoresKey) == null;
		sendStatistics = host.getParam(PropertyKeys.noDataGatheringKey) == null;
		try
		{
			// If parsing throws, personalHighscore stays 0, and then any positive score counts as
			// a new highscore.
			personalHighscore = ColorParser.parseInt(host.getParam(PropertyKeys.personalHighscoreKey));
		}
		catch (Exception e)
		{
			personalHighscore = 0;
		}
	}

	private String param(String key)
	{
		// Missing parameters become empty strings so that requests always carry every key.
		// prizeGameId is read directly and may stay null.
		return host.getParam(key) == null ? "" : host.getParam(key);
	}

	public void prepare()
	{
		games = levels = quits = pauses = scores = 0;
		playTime = pausedTime = 0;
	}

	public void startGame()
	{
		visitStart = System.currentTimeMillis();
	}

	public void onNewGame()
	{
		games++;
		gameStart = System.currentTimeMillis();
		// Clearing pauseStart drops any pause left open from the previous game without adding its
		// time to pausedTime.
		pauseStart = 0;
	}

	public void onPause()
	{
		// Pausing again while a pause is open counts only once.
		if (pauseStart == 0)
		{
			pauses++;
			pauseStart = System.currentTimeMillis();
		}
	}

	public void onResume()
	{
		if (pauseStart != 0)
		{
			// Pausing at 5000 ms and resuming at 8000 ms adds 3000 ms.
			pausedTime += System.currentTimeMillis() - pauseStart;
			pauseStart = 0;
		}
	}

	public void onLevelEnd()
	{
		levels++;
		// Closes any open pause first, then adds the time since gameStart, which includes paused
		// time. Zeroing gameStart stops stopGame from counting that time a second time.
		onResume();
		if (gameStart != 0)
			playTime += System.currentTimeMillis() - gameStart;
		gameStart = 0;
	}

	public void onQuit()
	{
		quits++;
	}

	private RequestParams createRequest(String type)
	{
		RequestParams request = new RequestParams();
		request.setString("type", type);
		request.setString(PropertyKeys.gameIdKey, gameId);
		request.setString(PropertyKeys.skinnedGameIdKey, skinId);
		request.setString(PropertyKeys.gameSetIdKey, gameSetId);
		request.setString(PropertyKeys.visitIdKey, visitId);
		request.setString(PropertyKeys.gameParameterKey, gameParameter);
		request.setString(PropertyKeys.prizeGameIdKey, prizeGameId);
		return request;
	}

	private void send(RequestParams request)
	{
		try
		{
			if (connection == null)
			{
				connection = new Connection(Config.statisticsUrl);
				connection.setDirectMode(true);
			}
			connection.send(request);
		}
		catch (Exception e)
		{
			// A failed send is only logged; the request is not retried.
			Log.write(12, "Cannot send: " + e);
		}
	}

	/** Sends the score and opens the end-of-game page. */
	public void submitScore(Counter points, Counter level)
	{
		// The best score and level are updated even when submission is off, so the statistics
		// still report them.
		maxScore = Math.max(maxScore, points.getValue());
		maxLevel = Math.max(maxLevel, level.getValue());
		if (!sendScores)
			return;
		scores++;
		RequestParams request = createRequest("score");
		request.setInt("score", points.getValue());
		request.setInt("level", level.getValue());
		// The comparison is strict, so equalling the personal highscore is not a new highscore.
		request.setBoolean("newHighscore", points.getValue() > personalHighscore);
		send(request);
		try
		{
			String url = host.getParam(PropertyKeys.endGamePageUrlKey);
			String target = host.getParam(PropertyKeys.endGamePageTargetKey);
			// When both page parameters are set, they choose the page. Otherwise the configured
			// end-game URL is formatted with the score and shown in this frame.
			if (url != null && target != null)
				host.showRelativeDocument(url, target);
			else
				host.showDocumentInFrame(Formatter.format(Config.endGamePageUrl, String.valueOf(points.getValue())), PropertyKeys.selfTarget);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/** Sends the statistics of the visit. */
	public void stopGame()
	{
		if (!sendStatistics || visitStart == 0)
			return;
		// Closing an open pause first makes its time count in pausedTime.
		onResume();
		long now = System.currentTimeMillis();
		RequestParams request = createRequest("statistics");
		request.setInt("games", games);
		request.setInt("levels", levels);
		request.setInt("quits", quits);
		request.setInt("pauses", pauses);
		request.setInt("scores", scores);
		// Both stay -1 if submitScore was never called.
		request.setInt("maxScore", maxScore);
		request.setInt("maxLevel", maxLevel);
		// Times are sent in whole seconds, and a game still running adds its time since gameStart.
		// For example, playTime of 90000 ms plus 30500 ms still running gives 120.
		request.setLong("playTime", (playTime + (gameStart != 0 ? now - gameStart : 0)) / 1000);
		request.setLong("pausedTime", pausedTime / 1000);
		request.setLong("visitTime", (now - visitStart) / 1000);
		request.setBoolean("soundOn", !host.isSoundOff());
		send(request);
	}

	/** Waits up to ten seconds for the requests still to send. */
	public void dispose()
	{
		if (connection == null)
			return;
		try
		{
			// Waits up to 10000 ms. Any exception is ignored, so the field below is cleared in
			// every case.
			connection.stopWithTimeout(10000);
		}
		catch (Exception e)
		{
		}
		connection = null;
	}
}

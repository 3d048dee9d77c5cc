package com.belriza.game.twoofakind;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The game session: it keeps the time played and the number of pauses, posts them as statistics
 * when a game ends or is quit, and submits the score, both to the game server, then opens the
 * end-of-game page.
 */
public class StateManager {
	private GameApplet applet;
	private boolean started;
	private boolean running;
	private long lastResume;
	private long activeTime;
	private int pauses;
	/** The last request body sent, for the log. */
	public String lastPost;

	public StateManager(GameApplet applet, Config config) {
		this.applet = applet;
	}

	public void init() {
	}

	/** A page keeps no saved session, so there is nothing to restore. */
	public void restore() {
	}

	public synchronized void start() {
		if (!started) {
			started = true;
			activeTime = 0;
			pauses = 0;
		}
		resume();
	}

	public synchronized void pause() {
		if (running) {
			activeTime += System.currentTimeMillis() - lastResume;
			running = false;
			pauses++;
		}
	}

	public synchronized void resume() {
		if (!running) {
			lastResume = System.currentTimeMillis();
			running = true;
		}
	}

	public synchronized long getActiveTime() {
		return activeTime + (running ? System.currentTimeMillis() - lastResume : 0);
	}

	public void quit() {
		int counted = pauses;
		pause();
		post(Config.statsUrl, "event=quit&time=" + getActiveTime() / 1000 + "&pauses=" + counted);
		started = false;
	}

	public void finish() {
		int counted = pauses;
		pause();
		post(Config.statsUrl, "event=finish&time=" + getActiveTime() / 1000 + "&pauses=" + counted);
		started = false;
	}

	/**
	 * Posts the score and level, then opens the end-of-game page: the page's own parameter if it
	 * has one, else the settings' page with {0} = score and {1} = level.
	 */
	public void submitScore(Board score, Board level) {
		post(Config.scoreUrl, "score=" + score.getValue() + "&level=" + level.getValue() + "&time=" + getActiveTime() / 1000);
		String page = applet.getParam(Keys.END_GAME_PAGE);
		String target = applet.getParam(Keys.END_GAME_TARGET);
		if (page == null) {
			page = MessageFormatter.format(Config.endGamePage, new Object[] { "" + score.getValue(), "" + level.getValue() });
		}
		try {
			applet.openRelativeUrl(page, target != null ? target : Config.endGameTarget);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		pause();
	}

	public void dispose() {
	}

	/** Sends a form post in the background; a failure is only printed. */
	private void post(final String url, final String body) {
		lastPost = body;
		if (url == null || url.length() == 0) {
			return;
		}
		Thread sender = new Thread("sessionPost") {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(5000);
					connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					try {
						OutputStream out = connection.getOutputStream();
						try {
							out.write(body.getBytes("UTF-8"));
						} finally {
							out.close();
						}
						connection.getResponseCode();
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					System.err.println("Post to " + url + " failed: " + e);
				}
			}
		};
		sender.setDaemon(true);
		sender.start();
	}
}

/*
 * Tests what the game asks of the browser host and of a game server: score and statistics posts, a
 * connection stop under a time limit, leaving and coming back to the page, the version key,
 * keep-alive and jump pages, and the refusal and error pages. Server checks run an in-process HTTP
 * server on a free loopback port and read what the game sent from a log. Browser checks read the
 * host's log of showDocument calls.
 */
package com.belriza.game.mahjongg2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** What the game asks of the browser and the game server. */
public class HostJobsTest
{
	private GameFixture fixture;

	@After
	public void close()
	{
		if (fixture != null)
			fixture.close();
	}

	/** Each request as the game-server stand-in prints it: method and path, then the form fields. */
	private static HttpServer server(StringBuffer log) throws Exception
	{
		// Port 0 lets the system pick a free port, read back later with getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			log.append(exchange.getRequestMethod()).append(' ').append(exchange.getRequestURI().getPath());
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// The whole body is read before any response is sent.
			for (int b; (b = in.read()) != -1;)
				body.write(b);
			// The body is taken as a URL-encoded form; each pair is logged decoded on its own
			// indented line, and a pair with no equals sign, or one with no name before it, is
			// skipped.
			for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&"))
			{
				int eq = pair.indexOf('=');
				if (eq > 0)
					log.append("\n  ").append(URLDecoder.decode(pair.substring(0, eq), "UTF-8")).append(" = ")
						.append(URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
			log.append('\n');
			// Status 200 with a length of -1 sends no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	public void scoreAndStatisticsReachTheGameServer() throws Exception
	{
		// A unique visit id tells this run's requests apart in the log.
		String visit = "test-" + System.nanoTime();
		fixture = new GameFixture("visitID", visit);
		PlayScreen play = fixture.play();
		// The requests go to a server of the test's own, in place of the settings' stand-in address.
		StringBuffer posted = new StringBuffer();
		HttpServer server = server(posted);
		try
		{
			// Set after play has started, so both the score post and the statistics post go to
			// this server.
			Config.statisticsUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/mahjongg2/stats";
			// An unmatched pair ends the game on the next tick, which sends the score.
			fixture.setBoard(new Tile(1, 0, null), new Tile(2, 0, null));
			fixture.tick(1);
			// Closing stops the game, which sends the statistics; fixture is set to null so the
			// After method does not close it a second time.
			fixture.close();
			fixture = null;
		}
		finally
		{
			server.stop(0);
		}
		String log = posted.toString();
		// The score request is found first, and the statistics request is searched for only after
		// it.
		int score = log.indexOf("visitID = " + visit);
		assertTrue("score sent", score >= 0);
		assertTrue(log.contains("type = score"));
		int statistics = log.indexOf("visitID = " + visit, score + 1);
		assertTrue("statistics sent at stop", statistics > 0);
		// Searching back from the statistics fields to the nearest POST line keeps the checks
		// inside the statistics request.
		String request = log.substring(log.lastIndexOf("POST /mahjongg2/stats", statistics));
		assertTrue(request.contains("games = 1"));
		assertTrue(request.contains("levels = 1"));
		assertTrue(request.contains("maxScore = " + play.points.getValue()));
	}

	/**
	 * The JUnit timeout fails the test if the stop waits for the slow server after all.
	 */
	@Test(timeout = 20000)
	public void stoppingTheConnectionKeepsItsTimeLimitWhileTheServerIsSlow() throws Exception
	{
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try
			{
				// Each request is held for 3 seconds, well past the 100 ms limit.
				Thread.sleep(3000);
			}
			catch (InterruptedException e)
			{
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		try
		{
			Connection connection = new Connection("http://127.0.0.1:" + server.getAddress().getPort() + "/mahjongg2/stats");
			connection.send(new RequestParams());
			long start = System.currentTimeMillis();
			try
			{
				// stopWithTimeout must throw InterruptedException while the request is still open
				// at the limit; returning normally fails the test.
				connection.stopWithTimeout(100);
				fail("the request cannot be done in time");
			}
			catch (InterruptedException e)
			{
			}
			// Under 1000 ms shows that the stop did not wait for the 3 second reply.
			assertTrue("stopped within the limit", System.currentTimeMillis() - start < 1000);
		}
		finally
		{
			server.stop(0);
		}
	}

	@Test
	public void leavingThePageAndComingBackPlaysAgain() throws Exception
	{
		fixture = new GameFixture();
		fixture.waitForTitle();
		SplashScreen first = fixture.game.splash;
		// Stop and start as the page would call them; a new splash object shows that start built a
		// fresh title screen.
		fixture.game.stop();
		fixture.game.start();
		fixture.waitFor(() -> fixture.game.splash != first);
		fixture.play();
		assertFalse("sound on", fixture.game.isSoundOff());
	}

	@Test
	public void f12PrintsTheVersion() throws Exception
	{
		fixture = new GameFixture();
		fixture.waitForTitle();
		// System.out goes to a buffer only around the key press and is put back in finally, even
		// if the key press throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try
		{
			fixture.key(KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED);
		}
		finally
		{
			System.setOut(out);
		}
		assertEquals("Game version: 2.0.0", printed.toString().trim());
	}

	@Test
	public void keepAliveAndJumpPagesAreOpened() throws Exception
	{
		// jumpTime 0 makes the jump at once; the expected line resolves next.html against the
		// page's own URL, with the _top target.
		fixture = new GameFixture("jumpURL", "next.html", "jumpTarget", "_top", "jumpTime", "0");
		String jump = "showDocument " + new java.net.URL(GameFixture.PAGE.getAbsoluteFile().toURI().toURL(), "next.html") + " _top";
		fixture.waitFor(() -> fixture.host.log.contains(jump));
		fixture.waitForTitle();
		fixture.game.sendKeepAlive();
		String last = fixture.host.log.get(fixture.host.log.size() - 1);
		// The keep-alive is the last log entry, and the pattern requires its time parameter to be
		// all digits.
		assertTrue(last, last.matches("showDocument http:/mahjongg2/keepalive\\?time=\\d+ keepalive"));
	}

	@Test
	public void mayStartCheckRefusesAndShowsTheErrorPage() throws Exception
	{
		// With checkMayStart on, the game shows the already-started page; the 300 ms pause gives
		// it time to go further before checking that no screen and no title exist.
		fixture = new GameFixture("checkMayStart", "true");
		fixture.waitFor(() -> fixture.host.log.contains("showDocument http://localhost:8123/mahjongg2/alreadystarted.html _self"));
		Thread.sleep(300);
		assertNull("the game goes no further", fixture.game.getRegistry().getCurrentScreen());
		assertNull(fixture.game.splash);
	}

	@Test
	public void missingSettingsShowTheErrorPage() throws Exception
	{
		// Uncaught exceptions from any thread are collected, so a crash on a game thread fails the
		// test; the previous handler is put back in finally.
		final java.util.Vector<Throwable> crashes = new java.util.Vector<Throwable>();
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try
		{
			// The language xx is expected to find no settings and lead to the error page.
			fixture = new GameFixture("language", "xx");
			fixture.waitFor(() -> fixture.host.log.contains("showDocument http://localhost:8123/mahjongg2/error.html"));
			Thread.sleep(300);
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(handler);
		}
		assertNull("the game goes no further", fixture.game.splash);
		assertTrue("no crash: " + crashes, crashes.isEmpty());
	}
}

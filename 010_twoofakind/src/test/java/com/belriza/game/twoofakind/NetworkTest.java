/*
 * Opens pages built with given applet parameters and checks what the game asks the host to show or
 * fetch, by searching the host's log. start writes a page with the same applet tag that Play uses,
 * names the file by the parameters' hash, and keeps the host so close can shut it after each test.
 * Unlike Play.open, start does not wait for loading, because these pages may stop the game before
 * it loads.
 */
package com.belriza.game.twoofakind;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;

import stubs.AppletHost;

/**
 * The pages the game opens through the browser: refused start, broken settings, jump and
 * keep-alive.
 */
public class NetworkTest {
	private AppletHost host;

	@After
	public void close() {
		if (host != null) {
			host.close();
		}
	}

	private Play start(String params) throws Exception {
		File page = new File("target/classes/test_net_" + Math.abs(params.hashCode()) + ".html");
		FileWriter out = new FileWriter(page);
		out.write("<applet code=\"com.belriza.game.twoofakind.GameCanvas\" width=\"500\" height=\"420\">" + params + "</applet>\n");
		out.close();
		host = AppletHost.open(page);
		return new Play(host);
	}

	private boolean waitFor(Play play, String text) throws Exception {
		// This polls every 50 ms, up to 400 times (about 20 seconds), and then gives the final
		// answer.
		for (int i = 0; i < 400 && !play.logged(text); i++) {
			Thread.sleep(50);
		}
		return play.logged(text);
	}

	@Test
	public void mayStartCheckRefusesAndStops() throws Exception {
		Play play = start("<param name=\"checkMayStart\" value=\"true\"><param name=\"alreadyStartedErrorPage\" value=\"http://localhost:8123/started.html\">");
		assertTrue(waitFor(play, "showDocument http://localhost:8123/started.html _self"));
		Thread.sleep(200);
		// After the refusal, the canvas must be stopped and no game loop may have been made.
		assertNull("no loading screen, no game", play.canvas.gameLoop);
		assertTrue(play.canvas.stopped);
	}

	@Test
	public void missingSettingsOpenTheErrorPage() throws Exception {
		Play play = start("<param name=\"language\" value=\"xx\"><param name=\"propertiesErrorPage\" value=\"http://localhost:8123/error.html\">");
		assertTrue(waitFor(play, "showDocument http://localhost:8123/error.html"));
	}

	@Test
	public void missingSettingsStopTheGameBeforeItBuildsAScene() throws Exception {
		Play play = start("<param name=\"language\" value=\"xx\">");
		((Thread) Play.get(play.canvas, "mainThread")).join(20000);
		assertTrue(play.canvas.stopped);
		assertNull("no loading screen, no game", play.canvas.gameLoop);
	}

	@Test
	public void jumpAndKeepAlivePages() throws Exception {
		Play play = start("<param name=\"jumpURL\" value=\"next.html\"><param name=\"jumpTarget\" value=\"_top\"><param name=\"jumpTime\" value=\"0\">");
		assertTrue(waitFor(play, "next.html _top"));
		// the keep-alive page is a setting, read while the game loads
		for (int i = 0; i < 400 && play.canvas.gameLoop == null; i++) {
			Thread.sleep(50);
		}
		play.canvas.pingServer();
		assertTrue(waitFor(play, "/twoofakind/keepalive?time="));
		// the time goes in as plain digits, in the may-start address too
		assertFalse(play.logged("/twoofakind/keepalive?time=1,"));
		// MessageFormatter must write a long value into the may-start path with no grouping
		// separators.
		assertEquals("/twoofakind/maystart?time=1797499808441", MessageFormatter.format(Config.licenseCheckPath, new Long(1797499808441L)));
	}
}

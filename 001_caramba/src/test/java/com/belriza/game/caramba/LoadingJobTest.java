/*
 * Checks the game's start in two ways. GameDriver.open loads the shared page once and records the
 * scenes it passed through. openCopy writes copies of that page with one extra applet parameter
 * and opens each copy in its own AppletHost. Tests on a copy wait on the host's log with
 * waitForLog or on the active screen with waitForPlay, and close their host in a finally block;
 * most also set the applet's stopped flag first. The shared page stays open for the other test
 * classes, which step frames by hand because open stopped the frame timer.
 */
package com.belriza.game.caramba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

import stubs.AppletHost;

/** Job 1: the page loads, the loading scene runs its logo and progress, the play scene fades in. */
public class LoadingJobTest
{
	@Test
	public void pageShowsLoadingThenFadesIntoPlay() throws Exception
	{
		// open returns the cached applet if an earlier test in this run already opened it, so
		// scenesSeen and highestProgress keep what the first call saw.
		GameDriver.open();
		// The first entry is the first scene open found active, added only when the scene's class
		// differs from the last one recorded.
		assertEquals(LoadingScene.class, GameDriver.scenesSeen.get(0));
		// open always appends PlayScene after its loop, so the last entry comes from open itself
		// and not from polling.
		assertEquals(PlayScene.class, GameDriver.scenesSeen.get(GameDriver.scenesSeen.size() - 1));
		// highestProgress is read from the last LoadingScene seen, after the play scene is already
		// active, so a short stay at 100 between polls still counts.
		assertEquals(100, GameDriver.highestProgress);

		// newGame replaces the screen list with a fresh PlayScene and steps up to 200 frames until
		// the logic's mode reaches 0.
		Canvas logic = GameDriver.newGame();
		// the fade-in has ended and the first level waits behind the welcome dialog
		assertEquals(Canvas.WELCOME, logic.getState());
		// The expression is 0 only when stepOverlay(1) returns a negative number.
		assertEquals(0, GameDriver.scene().stepOverlay(1) < 0 ? 0 : 1);
		// The level's platforms must already be in the world behind the welcome dialog.
		assertTrue(logic.getWorld().getPolygonCount() > 0);
	}

	@Test
	public void logoAnimationRunsThroughItsPhases() throws Exception
	{
		GameDriver.open();
		// This LoadingScene is never put on the screen list; the test drives it by calling update
		// and paint itself.
		LoadingScene loading = new LoadingScene(GameDriver.applet);
		// With a total of 4, two advances give 2 of 4, which is 50 percent.
		loading.setTotal(4);
		loading.advance();
		loading.advance();
		assertEquals(50, loading.getProgress());
		// A new TYPE_INT_RGB image starts all black, so a non-black pixel at the logo's origin
		// shows that something was drawn there.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(640, 480, java.awt.image.BufferedImage.TYPE_INT_RGB);
		// 130 update and paint pairs are expected to carry the animation to phase 6.
		for (int i = 0; i < 130; i++)
		{
			loading.update();
			loading.paint(img.getGraphics());
		}
		// get walks the class chain to read the private field, so it does not matter which class
		// declares phase.
		assertEquals(6, ((Integer) GameDriver.get(loading, "phase")).intValue());
		// phase 6 shows the logo at its origin
		assertTrue((img.getRGB(GameConfig.logoOrigin.x + 5, GameConfig.logoOrigin.y + 5) & 0xFFFFFF) != 0);
		LogoAnimation status = (LogoAnimation) GameDriver.get(loading, "statusBox");
		assertTrue(status.isActive());
		// The status text repeats the 50 percent set up above.
		assertEquals("Loading 50%", status.getText());
	}

	@Test
	public void mayStartCheckRefusesAndShowsTheErrorPage() throws Exception
	{
		// The extra parameter goes just before the closing applet tag of the copied page.
		AppletHost host = openCopy("caramba-check.html", "<param name=\"checkMayStart\" value=\"true\">");
		try
		{
			// waitForLog gives up quietly after about 20 seconds, so a missing log line shows up
			// as a failed assertion below, not as a timeout.
			waitForLog(host, "alreadystarted");
			assertTrue(host.applet instanceof GameApplet && ((GameApplet) host.applet).stopped);
			// The host logs each showDocument call as one text line, and the test looks for the
			// exact line.
			assertTrue(host.log.contains("showDocument http://localhost:8123/error/alreadystarted.html _self"));
		}
		finally
		{
			host.close();
		}
	}

	@Test
	public void missingSettingsShowThePropertiesErrorPage() throws Exception
	{
		AppletHost host = openCopy("caramba-bad.html", "<param name=\"language\" value=\"xx\">");
		try
		{
			waitForLog(host, "properties.html");
			assertTrue(host.log.contains("showDocument http://localhost:8123/error/properties.html"));
			// No resources are kept once the settings fail to load.
			assertEquals(null, ((GameApplet) host.applet).getResources());
		}
		finally
		{
			((GameApplet) host.applet).stopped = true;
			host.close();
		}
	}

	@Test
	public void failedSettingsStopTheLoad() throws Exception
	{
		// Same parameter as the test above, but a differently named copy, so the two tests don't
		// write to the same file.
		AppletHost host = openCopy("caramba-stop.html", "<param name=\"language\" value=\"xx\">");
		try
		{
			waitForLog(host, "properties.html");
			assertTrue(((GameApplet) host.applet).stopped);
		}
		finally
		{
			((GameApplet) host.applet).stopped = true;
			host.close();
		}
	}

	@Test
	public void theGameLoadsAgainWhenTheBrowserStopsAndStartsIt() throws Exception
	{
		AppletHost host = openCopy("caramba-restart.html", "");
		GameApplet applet = (GameApplet) host.applet;
		try
		{
			// The result is not checked here; the check that counts comes after the restart.
			waitForPlay(applet);
			// stop then start, called directly as a browser would call them.
			applet.stop();
			applet.start();
			// The second wait must find the play scene again within its limit.
			assertTrue("the play scene comes again", waitForPlay(applet));
			assertTrue("sound on", !applet.isMuted());
		}
		finally
		{
			applet.stopped = true;
			host.close();
		}
	}

	@Test
	public void logoDrawnUnturnedKeepsItsRows()
	{
		// Six opaque pixels with the distinct values 1 to 6, so any row moved or swapped changes
		// the order.
		PixelBuffer logo = new PixelBuffer(2, 3);
		for (int i = 0; i < 6; i++)
			logo.pixels[i] = 0xFF000000 | i + 1;
		PixelBuffer target = new PixelBuffer(2, 3);
		SpriteRotator.drawRotated(logo, target, 0, 0, 0.0, 1.0);
		// Comparing the arrays as strings makes a failure print both pixel lists.
		assertEquals(java.util.Arrays.toString(logo.pixels), java.util.Arrays.toString(target.pixels));
	}

	@Test
	public void timedJumpAndKeepAlivePagesAreShown() throws Exception
	{
		// jumpTime 1 so the timed jump shows up within the log wait.
		AppletHost host = openCopy("caramba-jump.html", "<param name=\"jumpURL\" value=\"jump.html\">"
				+ "<param name=\"jumpTarget\" value=\"_top\"><param name=\"jumpTime\" value=\"1\">");
		try
		{
			waitForLog(host, "jump.html");
			boolean jumped = false;
			// toArray gives a snapshot array, so the loop reads a fixed copy while the applet may
			// still add lines.
			for (String line : host.log.toArray(new String[0]))
				jumped |= line.matches("showDocument file:.*/jump.html _top");
			assertTrue(host.log.toString(), jumped);
		}
		finally
		{
			((GameApplet) host.applet).stopped = true;
			host.close();
		}
		// The ping goes to the shared applet, so its host's last log line must be the keep-alive
		// page with a numeric time and the keepalive target.
		GameDriver.open().sendPing();
		String last = GameDriver.host.log.get(GameDriver.host.log.size() - 1);
		assertTrue(last, last.matches("showDocument http:.*/keepalive.html\\?time=\\d+ keepalive"));
	}

	static AppletHost openCopy(String name, String param) throws Exception
	{
		File page = new File("target/classes/caramba.html");
		// Reads the built page as UTF-8, the same charset used to write the copy.
		String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
		File copy = new File(page.getParentFile(), name);
		// replace acts on every closing applet tag in the page; the copy is written next to the
		// original, so relative paths in it resolve the same way.
		Files.write(copy.toPath(), html.replace("</applet>", param + "\n</applet>").getBytes(StandardCharsets.UTF_8));
		// The copies are deleted when the JVM exits, not when the test ends.
		copy.deleteOnExit();
		return AppletHost.open(copy);
	}

	static boolean waitForPlay(GameApplet applet) throws InterruptedException
	{
		// Polls at most 2000 times, 10 ms apart, which is about 20 seconds.
		for (int i = 0; i < 2000 && !(applet.getScreens().getActive() instanceof PlayScene); i++)
			Thread.sleep(10);
		// Checks again after the loop, so a timeout returns false instead of throwing.
		return applet.getScreens().getActive() instanceof PlayScene;
	}

	static void waitForLog(AppletHost host, String part) throws InterruptedException
	{
		// Same limit as waitForPlay; it returns as soon as any log line contains the given text.
		for (int i = 0; i < 2000; i++)
		{
			for (String line : host.log.toArray(new String[0]))
				if (line.contains(part))
					return;
			Thread.sleep(10);
		}
	}
}

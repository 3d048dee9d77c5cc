/*
 * Runs the whole game through GameDriver to check its host-facing jobs. These are the help and
 * quit prompts, the sound toggle and music loop, the version printout on F12, the statistics POST
 * when the game stops, and the error pages for a refused start check or a bad settings file. Each
 * test works on its own temporary copy of the code base, with some settings or page text replaced.
 * Close runs after each test to shut the host.
 */
package com.belriza.game.pharaohssolitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Jobs 10 and 11: help, quit, sound and music, the version key, the statistics sent at stop, and
 * the pages shown when the game may not start.
 */
public class HostJobsTest {
    private GameDriver driver;

    /**
     * A test that already closed the host sets driver to null, so it is not closed twice.
     */
    @After
    public void close() {
        if (driver != null) {
            driver.close();
        }
    }

    @Test
    public void helpStopsTheClockUntilAKeyAndQuitAsksFirst() throws Exception {
        driver = new GameDriver().openToPlay();
        PlayScreen play = driver.play();
        driver.key('h');
        // The test expects 'h' to lead to state 8, with the help text shown and the game clock
        // stopped. Any key then returns to state 2 and restarts the clock.
        driver.stepUntil(() -> driver.state() == 8, 200);
        assertEquals(Config.helpText, play.messageLabel.getText());
        assertFalse(play.gameClock.isRunning());
        driver.key('x');
        driver.stepUntil(() -> driver.state() == 2, 200);
        assertTrue(play.gameClock.isRunning());
        assertFalse(play.messageLabel.isVisible());
        // Settling waits until the play scene takes input and its animations have run out, so the
        // next key reaches an idle scene.
        driver.settle();
        driver.key('q');
        driver.stepUntil(() -> driver.state() == 9, 200);
        assertEquals("Quit this game? Press Y to quit, any other key to go on.", play.messageLabel.getText());
        // A key other than Y returns to play, and the play scene stays current.
        driver.key('n');
        driver.stepUntil(() -> driver.state() == 2, 200);
        assertTrue("not quit", driver.scene() == play);
        driver.settle();
        driver.key('q');
        driver.stepUntil(() -> driver.state() == 9, 200);
        driver.key('y');
        driver.stepUntil(() -> driver.scene() instanceof SplashScene, 100);
        // Answering Y brings back the splash scene and leaves the session's state at 3, compared
        // as a long.
        assertEquals(3L, driver.game.getSession().state);
    }

    @Test
    public void soundKeyTogglesSoundWithItsOverlayAndMusicLoops() throws Exception {
        // The overlay shows for "volume" real milliseconds: long enough here for any machine.
        driver = new GameDriver(new String[] {"<Long id=\"lastSeen\">6000</Long>", "<Long id=\"lastSeen\">0</Long>",
            "<Integer id=\"volume\">2000</Integer>", "<Integer id=\"volume\">600000</Integer>"}, new String[0]).openToPlay();
        // After one frame, 's' mutes the sound and shows the "Sound off" overlay. Pressing it
        // again shows "Sound on".
        assertFalse(driver.game.isPaused());
        driver.key('s');
        driver.step(1);
        assertTrue(driver.game.isPaused());
        assertTrue(driver.game.overlayVisible);
        assertEquals("Sound off", driver.game.overlay.getText());
        // The recorder is installed only once sound is back on. The space pressed while muted is
        // therefore not counted, and the one draw sound expected comes from the second space.
        RecordingPlayer sounds = new RecordingPlayer();
        driver.key(' ');
        driver.settle();
        driver.key('s');
        driver.step(1);
        assertFalse(driver.game.isPaused());
        assertEquals("Sound on", driver.game.overlay.getText());
        driver.game.soundPlayer = sounds;
        driver.key(' ');
        driver.settle();
        assertEquals(1, sounds.count(driver.game, Config.drawSound));
        // The music is the secondary queue's item named by skinName; the queue starts it looping.
        RecordingPlayer music = new RecordingPlayer();
        driver.game.musicPlayer = music;
        EffectPlayer song = driver.game.secondaryQueue.findEffectPlayer(GameSettings.skinName);
        // Firing event 0 for the song item makes the queue hand it to the music player. Exactly
        // one looped clip is expected: the song's own.
        driver.game.secondaryQueue.fireEvent(0, song);
        assertEquals(1, music.looped.size());
        assertTrue(music.looped.get(0) == song.getClip());
    }

    @Test
    public void f12PrintsTheVersion() throws Exception {
        driver = new GameDriver().openToSplash();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is swapped for a buffer only while F12 is dispatched. It is restored in
        // finally, even if the key throws.
        System.setOut(new PrintStream(printed, true));
        try {
            driver.keyCode(KeyEvent.VK_F12);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Game version: 1.7.1"));
    }

    @Test
    public void statisticsArePostedAtStop() throws Exception {
        final List<String> bodies = new ArrayList<String>();
        // Port 0 lets the system pick a free port. Its number replaces the statistics URL in the
        // settings, so the game posts here.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            byte[] body = new byte[4096];
            int n = 0;
            // Each read appends after the bytes already held, so a body of up to 4096 bytes
            // arrives whole.
            for (int r = in.read(body); r != -1; r = in.read(body, n, body.length - n)) {
                n += r;
            }
            // The handler runs on a server thread, so the list is locked while a request is logged
            // as method, path and body.
            synchronized (bodies) {
                bodies.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(body, 0, n, StandardCharsets.UTF_8));
            }
            // A length of -1 sends no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            driver = new GameDriver(new String[] {
                "<Long id=\"lastSeen\">6000</Long>", "<Long id=\"lastSeen\">0</Long>",
                "http://localhost:8123/statistics", "http://127.0.0.1:" + server.getAddress().getPort() + "/statistics"},
                new String[0]).openToPlay();
            driver.key('s');
            driver.step(1);
            // Closing the host stops the game, which is when the statistics are posted. The server
            // is stopped only after that.
            driver.close();
            driver = null;
        } finally {
            server.stop(0);
        }
        assertEquals(1, bodies.size());
        String post = bodies.get(0);
        assertTrue(post, post.startsWith("POST /statistics "));
        assertTrue(post, post.contains("visitID=visit1"));
        // Sound was turned off by the single 's' before stopping.
        assertTrue("sound was off", post.contains("soundOn=false"));
        // Either session state, 1 or 3, is accepted.
        assertTrue(post, post.contains("state=1") || post.contains("state=3"));
        assertTrue(post, post.contains("elapsedSeconds="));
    }

    @Test
    public void refusedMayStartCheckShowsTheErrorPageAndGoesNoFurther() throws Exception {
        // The page gains checkMayStart and an alreadyStartedErrorPage URL before the gameID param.
        // The host is opened directly, since open would wait for a frame loop that never starts
        // here.
        driver = new GameDriver(new String[0], new String[] {
            "<param name=\"gameID\"", "<param name=\"checkMayStart\" value=\"true\">\n"
                + "  <param name=\"alreadyStartedErrorPage\" value=\"http://localhost:8123/already.html\">\n"
                + "  <param name=\"gameID\""});
        driver.host = stubs.AppletHost.open(driver.codeBase.resolve("PharaohsSolitaire.html").toFile());
        driver.game = (PharaohsSolitaire) driver.host.applet;
        long end = System.currentTimeMillis() + 20000;
        while (driver.host.log.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // After the first logged call, the extra wait gives any later host call time to show. The
        // log must then hold exactly one showDocument, with the _self target.
        Thread.sleep(200);
        assertEquals("[showDocument http://localhost:8123/already.html _self]", driver.host.log.toString());
        assertTrue(driver.game.stopped);
        assertEquals(null, driver.game.getCurrentState());
        assertEquals(null, driver.game.getScreenStack().getCurrentScene());
    }

    @Test
    public void badSettingsFileShowsThePropertiesErrorPage() throws Exception {
        // The test expects settings marked version 2.0 to be refused. In that case the
        // propertiesErrorPage is shown with no target, and the game data stays null.
        driver = new GameDriver(new String[] {"<Properties version=\"1.0\"", "<Properties version=\"2.0\""},
            new String[] {"<param name=\"gameID\"", "<param name=\"propertiesErrorPage\" value=\"http://localhost:8123/broken.html\">\n"
                + "  <param name=\"gameID\""});
        driver.host = stubs.AppletHost.open(driver.codeBase.resolve("PharaohsSolitaire.html").toFile());
        driver.game = (PharaohsSolitaire) driver.host.applet;
        long end = System.currentTimeMillis() + 20000;
        while (driver.host.log.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals("[showDocument http://localhost:8123/broken.html]", driver.host.log.toString());
        assertEquals(null, driver.game.getGameData());
    }
}

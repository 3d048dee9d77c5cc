/*
 * Drives the real game from its page through GameDriver and checks each player-visible job:
 * loading, the welcome dialog, a level sliding in, clicks and misses, the last-seconds warning,
 * hints, winning a level, ads and commercials between levels, time running out, pausing and
 * quitting, and the sound and debug keys. Tests read and set private state by reflection through
 * GameDriver.field. To skip waiting, they move timer start fields such as pauseStart and startTime
 * into the past. Each test keeps its driver in d, so the @After method closes the host whether the
 * test passes or fails.
 */
package com.belriza.game.mirrormagic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * One test per job of the game, played from its page as a player would.
 */
public class JobsTest {
    /**
     * Driver of the running test; null until a test opens the page, and set back to null by a test
     * that closes the host itself.
     */
    private GameDriver d;
    /**
     * Clips handed to the recording sound channel, in the order they were played; played(String)
     * searches it with Vector.contains.
     */
    private Vector played = new Vector();

    /**
     * Runs after every test, including failing ones, so no applet host stays open; the null check
     * covers tests that closed their driver early.
     */
    @After
    public void close() {
        if (d != null) {
            d.close();
        }
    }

    /** Records the clips the game plays. */
    private void listen() {
        // Replaces the applet's sound channel with one that only records clips. It needs d to
        // exist, and sounds played before the call are not recorded, so tests call it after the
        // level is up.
        d.applet.__soundChannel = new SoundPlayer() {
            public void play(AudioClip clip) {
                played.addElement(clip);
            }
        };
    }

    private boolean played(String sound) {
        // Maps the sound name to the clip the event queue loaded for it and checks that this clip
        // was recorded.
        return played.contains(d.applet.__eventQueue.getSound(sound).getClip());
    }

    /** The current scene drawn as the applet draws it into its buffer. */
    private BufferedImage frame() {
        // 640 by 480, which holds every pixel the tests read, such as (52, 52) and (5, 470).
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        // Paints the current scene directly, so the pixel checks see exactly what the scene draws
        // for one frame.
        d.scene().draw(g);
        g.dispose();
        return image;
    }

    @Test
    public void loadingShowsProgressThenTheTitle() throws Exception {
        d = new GameDriver();
        GameEngine loading = d.applet.__gameEngine;
        // More than 40 resources must have been queued, and the equality below shows every queued
        // one finished; an empty host log means nothing was opened in the browser while loading.
        assertTrue((Integer) GameDriver.field(loading, "loadCount") > 40);
        assertEquals(GameDriver.field(loading, "loadCount"), GameDriver.field(loading, "loaded"));
        assertTrue(d.scene() instanceof ViewFactory);
        assertNotNull(d.applet.getImageCache().getImage("IMAGE_URL").getImage());
        assertTrue(d.host.log.isEmpty());
    }

    @Test
    public void leavingThePageAndComingBackLoadsTheGameAgain() throws Exception {
        d = new GameDriver();
        GameEngine first = d.applet.__gameEngine;
        // Stopping and starting mimics leaving the page and returning. The loop waits up to 1000 ×
        // 20 ms for a new engine object, the title scene and the sound worker to be gone.
        d.applet.stop();
        d.applet.start();
        for (int i = 0; i < 1000 && !(d.applet.__gameEngine != first && d.scene() instanceof ViewFactory
                && GameDriver.field(d.applet.__eventQueue, "worker") == null); i++) {
            Thread.sleep(20);
        }
        assertTrue(d.scene() instanceof ViewFactory);
        assertNotNull("the sounds load again", d.applet.__eventQueue.getSound(GameConfig.foundSound));
        assertFalse("sound on", d.applet.isSoundMuted());
    }

    @Test
    public void startingAGameShowsTheWelcomeDialogFirst() throws Exception {
        d = new GameDriver();
        GameScreen game = d.play();
        assertTrue(d.scene() instanceof PlayScene);
        assertTrue(GameDriver.field(game, "dialog") instanceof ConfirmDialog);
        // While the welcome dialog is up the screen is in state 0; Escape closes it, and the
        // screen moves to state 11, the state in which GameDriver.until sleeps between ticks.
        assertEquals(0, game.getState());
        d.key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        assertNull(GameDriver.field(game, "dialog"));
        assertEquals(11, game.getState());
    }

    @Test
    public void aLevelSlidesTogetherAndStartsTheClock() throws Exception {
        d = new GameDriver();
        GameScreen game = d.play();
        d.key(KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        // In state 1 the board halves are still apart (progress above zero) and the clock is
        // paused; by state 2 progress is back to about 0, the clock runs and all 5 differences are
        // still free.
        d.until(game, 1);
        SplitTile board = GameDriver.board(game);
        float open = (Float) GameDriver.field(board, "progress");
        Countdown clock = (Countdown) GameDriver.field(game, "clock");
        assertTrue((Boolean) GameDriver.field(clock, "paused"));
        d.until(game, 2);
        assertTrue(open > 0);
        assertEquals(0f, (Float) GameDriver.field(board, "progress"), 0.01f);
        assertFalse((Boolean) GameDriver.field(clock, "paused"));
        assertEquals(5, board.getFreeRects().size());
    }

    @Test
    public void clicksFindDifferencesOrCostTimeAndTheCursorIsMirrored() throws Exception {
        d = new GameDriver();
        GameScreen game = d.playLevel();
        listen();
        SplitTile board = GameDriver.board(game);
        // findOne clicks two pixels inside the first free rectangle on the second half; a hit
        // gives 100 points, one occupied difference, a MARKER sprite and the found sound.
        d.findOne(game);
        assertEquals(100, GameDriver.value(game, "score"));
        assertEquals(1, board.getOccupiedCount());
        assertNotNull(game.stage.findByName("MARKER"));
        assertTrue(played(GameConfig.foundSound));

        Countdown clock = (Countdown) GameDriver.field(game, "clock");
        Rectangle first = board.getFirstHalf();
        // A click two pixels inside the first half's corner is counted as a miss: the clock's
        // adjustment becomes the miss penalty and the score stays 100.
        d.click(first.x + 2, first.y + 2);
        assertEquals(GameConfig.missPenalty, ((Long) GameDriver.field(clock, "adjustment")).longValue());
        assertEquals(100, GameDriver.value(game, "score"));
        assertTrue(played(GameConfig.missSound));

        // Moving to offset (30, 40) inside the first half puts the cursor sprite at the same
        // offset in the second half, at second-half x + 30 and y + 40.
        d.mouse(java.awt.event.MouseEvent.MOUSE_MOVED, first.x + 30, first.y + 40, 0);
        d.tick(1);
        CursorSprite cursor = (CursorSprite) GameDriver.field(game, "cursorSprite");
        assertEquals(board.getSecondHalf().x + 30, cursor.getLeft());
        assertEquals(board.getSecondHalf().y + 40, cursor.getTop());
    }

    @Test
    public void theLastSecondsPulseWarnAndCountDown() throws Exception {
        d = new GameDriver();
        GameScreen game = d.playLevel();
        listen();
        Countdown clock = (Countdown) GameDriver.field(game, "clock");
        // Moving pauseStart back by the duration minus 4500 ms leaves 4.5 s on the clock. After
        // one tick the countdown shows 4, the warning sound plays and the pulse is visible.
        clock.pauseStart -= clock.getDuration() - 4500;
        d.tick(1);
        assertEquals(4, ((Integer) GameDriver.field(game, "countdownSeconds")).intValue());
        assertTrue(played(GameConstants.warningSound));
        assertTrue(((ButtonSprite) GameDriver.field(game, "pulseSprite")).getAlpha() > 0);
        int numbers = 0;
        // Counts the Glyph actors on the stage: exactly one countdown number is shown while the
        // game stays in state 2.
        Vector sprites = (Vector) GameDriver.field(game.stage, "actors");
        for (int i = 0; i < sprites.size(); i++) {
            numbers += sprites.elementAt(i) instanceof Glyph ? 1 : 0;
        }
        assertEquals(1, numbers);
        assertEquals(2, game.getState());
        // the next level counts down from the top again
        clock.pauseStart += clock.getDuration() - 4500;
        // The time was given back just above, so the clock has not run out while winLevel finds
        // the differences; the new level's countdown starts at 5.
        winLevel(game);
        assertEquals(5, ((Integer) GameDriver.field(game, "countdownSeconds")).intValue());
    }

    @Test
    public void hintsComeFromSpaceOrTheButtonAndRunOut() throws Exception {
        d = new GameDriver();
        GameScreen game = d.playLevel();
        Countdown clock = (Countdown) GameDriver.field(game, "clock");
        Stopwatch hintTimer = (Stopwatch) GameDriver.field(game, "hintTimer");
        // Space uses a hint, dropping the count to 2. While it shows, the screen is idle and the
        // clock is paused.
        d.key(KeyEvent.VK_SPACE, ' ');
        d.tick(1);
        assertEquals(2, GameDriver.value(game, "remainingHints"));
        assertTrue(game.isIdle());
        assertTrue((Boolean) GameDriver.field(clock, "paused"));
        // Each pass moves hintTimer back past hintShowTime so the shown hint ends on the next
        // tick, then uses a hint through the button: on pass 2 one hint is left, on pass 3 none.
        for (int used = 2; used <= 3; used++) {
            hintTimer.startTime -= GameConfig.hintShowTime + 1;
            d.tick(1);
            assertFalse(game.isIdle());
            d.click(GameConfig.hintButtonX + 10, GameConfig.hintButtonY + 10);
            d.tick(1);
            assertEquals(3 - used, GameDriver.value(game, "remainingHints"));
        }
        hintTimer.startTime -= GameConfig.hintShowTime + 1;
        d.tick(1);
        // With no hints left the button is in state 3, and Space neither starts a hint nor changes
        // the count.
        assertEquals(3, ((SizedBar) GameDriver.field(game, "hintButton")).state);
        d.key(KeyEvent.VK_SPACE, ' ');
        d.tick(1);
        assertFalse(game.isIdle());
        assertEquals(0, GameDriver.value(game, "remainingHints"));
    }

    @Test
    public void aCompleteLevelShowsItsStatsAndLeadsToTheNext() throws Exception {
        d = new GameDriver();
        GameScreen game = d.playLevel();
        // Finding every difference puts the screen straight into state 3. State 4 then shows the
        // statistics dialog, and the score becomes 1500 plus the time bonus.
        for (int i = 0; i < GameConfig.differenceCount; i++) {
            d.findOne(game);
        }
        assertEquals(3, game.getState());
        d.until(game, 4);
        assertTrue(GameDriver.field(game, "dialog") instanceof PairListDialog);
        int bonus = ((GameStatistics) GameDriver.field(game, "stats")).timeBonus;
        assertTrue(bonus > 0);
        assertEquals(1500 + bonus, GameDriver.value(game, "score"));
        // Enter closes the statistics and starts level 2 with no differences found.
        d.key(KeyEvent.VK_ENTER, '\n');
        d.until(game, 2);
        assertEquals(2, GameDriver.value(game, "levelNumber"));
        assertEquals(0, GameDriver.board(game).getOccupiedCount());
    }

    /** Wins the current level and goes on to the next. */
    private void winLevel(GameScreen game) throws Exception {
        for (int i = 0; i < GameConfig.differenceCount; i++) {
            d.findOne(game);
        }
        d.until(game, 4);
        d.key(KeyEvent.VK_ENTER, '\n');
        for (int i = 0; i < 5000 && d.scene() instanceof PlayScene && game.getState() != 2; i++) {
            d.tick(1);
            Thread.sleep(2);
        }
    }

    @Test
    public void adAndCommercialScreensComeBetweenLevels() throws Exception {
        // The extra page parameters enable ads and commercials. As the test shows, an ad follows
        // level 1, a commercial follows level 2, and quitting also leads to an ad.
        d = new GameDriver(GameDriver.pageWith("MirrorMagicAds.html",
                "<param name=\"showAds\" value=\"1\"><param name=\"numAdLevels\" value=\"1\">"
                + "<param name=\"adUrl\" value=\"http://localhost:8123/mirrormagic/buy.html\">"
                + "<param name=\"commercialInterval\" value=\"alternate\">"
                + "<param name=\"commercialTarget\" value=\"http://localhost:8123/mirrormagic/sponsor.html\">"
                + "<param name=\"commercialImage\" value=\"images/commercial.png\">"
                + "<param name=\"commercialTime\" value=\"1\">"));
        GameScreen game = d.playLevel();
        winLevel(game);
        AdScene ad = (AdScene) d.scene();
        // The play screen waits in state 13 while the ad scene is in front. Clicks add 5 to the
        // ad's origin plus button offsets so they land inside the buttons.
        assertEquals(13, game.getState());
        d.tick(10);
        d.click(ad.originX + GameConstants.AD_1_DOWNLOAD_BUTTON_X + 5, ad.originY + GameConstants.AD_1_DOWNLOAD_BUTTON_Y + 5);
        // The download button opens adUrl in the blank target; OK returns to the play scene, which
        // then starts the next level.
        assertTrue(d.host.log.contains("showDocument http://localhost:8123/mirrormagic/buy.html blank"));
        d.click(ad.originX + GameConstants.AD_1_BUTTON_OK_X + 5, ad.originY + GameConstants.AD_1_BUTTON_OK_Y + 5);
        d.tick(1);
        assertTrue(d.scene() instanceof PlayScene);
        d.until(game, 2);

        winLevel(game);
        CommercialScene commercial = (CommercialScene) d.scene();
        d.tick(3);
        // The commercial's debug keys follow the DEBUG setting, which the shipped settings leave off.
        commercial.gameConfig.visible = true;
        d.key(KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
        assertEquals(Color.green.getRGB(), frame().getRGB(52, 52));
        // Clicking the middle of the commercial opens its target page. The loop waits for the
        // commercial to reach state 1, and setting deadline to 0 lets it end within the next
        // ticks.
        d.click(320, 240);
        assertTrue(d.host.log.toString(), d.host.log.contains("showDocument http://localhost:8123/mirrormagic/sponsor.html blank"));
        for (int i = 0; i < 40 && commercial.state != 1; i++) {
            d.tick(1);
        }
        commercial.deadline = 0;
        for (int i = 0; i < 40 && d.scene() == commercial; i++) {
            d.tick(1);
        }
        assertTrue(d.scene() instanceof PlayScene);
        d.until(game, 2);
        assertEquals(3, GameDriver.value(game, "levelNumber"));

        // q asks whether to quit and y confirms. With ads on, an ad scene comes first, and its OK
        // leads to the title scene.
        d.key(KeyEvent.VK_Q, 'q');
        d.tick(1);
        d.key(KeyEvent.VK_Y, 'y');
        for (int i = 0; i < 100 && d.scene() instanceof PlayScene; i++) {
            d.tick(1);
        }
        ad = (AdScene) d.scene();
        d.tick(10);
        d.click(ad.originX + GameConstants.AD_1_BUTTON_OK_X + 5, ad.originY + GameConstants.AD_1_BUTTON_OK_Y + 5);
        d.tick(3);
        assertTrue(d.scene() instanceof ViewFactory);
    }

    @Test
    public void timeUpRevealsTheRestSubmitsTheScoreAndShowsTheBoard() throws Exception {
        d = new GameDriver();
        GameScreen game = d.playLevel();
        d.findOne(game);
        Countdown clock = (Countdown) GameDriver.field(game, "clock");
        // Moving pauseStart back by more than the duration makes the time run out on the next
        // tick: state 5, with two actionTable entries queued per difference.
        clock.pauseStart -= clock.getDuration() + 1000;
        d.tick(1);
        assertEquals(5, game.getState());
        assertEquals(2 * GameConfig.differenceCount, ((ObjectList) GameDriver.field(game, "actionTable")).size());
        d.until(game, 6);
        assertTrue(GameDriver.field(game, "dialog") instanceof PairListDialog);
        // State 6 shows the statistics dialog and submits the score, 100 here, through the score
        // page URL.
        assertTrue(d.host.log.toString(), d.host.log.toString().contains("showDocument http:/mirrormagic/score.html?d0=mirrormagic&d1=100&d2="));
        d.key(KeyEvent.VK_ESCAPE, (char) 27);
        // Escape moves to state 12, where the missed differences stay marked; a click moves to
        // state 7, which returns to the title with 100 kept as the session's best score.
        assertEquals(12, game.getState());
        assertTrue(game.stage.findByName("MARKER") != null);
        d.click(100, 100);
        assertEquals(7, game.getState());
        for (int i = 0; i < 100 && !(d.scene() instanceof ViewFactory); i++) {
            d.tick(1);
        }
        assertTrue(d.scene() instanceof ViewFactory);
        assertEquals(100, d.applet.getSession().maxScore);
    }

    @Test
    public void pauseAndQuitAskWithDialogsAndKeys() throws Exception {
        d = new GameDriver();
        GameScreen game = d.playLevel();
        // Losing focus pauses the game: state 9 with a ConfirmDialog2, and Escape resumes to state
        // 2. The p key also pauses, and a click at (320, 100) resumes.
        d.applet.dispatchEvent(new FocusEvent(d.applet, FocusEvent.FOCUS_LOST));
        d.tick(1);
        assertEquals(9, game.getState());
        assertTrue(GameDriver.field(game, "dialog") instanceof ConfirmDialog2);
        d.key(KeyEvent.VK_ESCAPE, (char) 27);
        assertEquals(2, game.getState());

        d.key(KeyEvent.VK_P, 'p');
        d.tick(1);
        assertEquals(9, game.getState());
        d.click(320, 100);
        assertEquals(2, game.getState());

        // q asks to quit in state 10; n goes back to 2, while q then Enter quits through state 7
        // to the title.
        d.key(KeyEvent.VK_Q, 'q');
        d.tick(1);
        assertEquals(10, game.getState());
        d.key(KeyEvent.VK_N, 'n');
        assertEquals(2, game.getState());
        d.key(KeyEvent.VK_Q, 'q');
        d.tick(1);
        d.key(KeyEvent.VK_ENTER, '\n');
        assertEquals(7, game.getState());
        for (int i = 0; i < 100 && !(d.scene() instanceof ViewFactory); i++) {
            d.tick(1);
        }
        assertTrue(d.scene() instanceof ViewFactory);

        // Playing again reuses the same GameScreen object from the first game: its dialog is
        // cleared and it is back in state 11 or 1.
        d.play();
        assertNull(GameDriver.field(game, "dialog"));
        assertTrue(game.getState() == 11 || game.getState() == 1);
    }

    @Test
    public void soundToggleStatisticsDebugKeysAndVersion() throws Exception {
        d = new GameDriver();
        // A local HTTP server on a free port collects every request body; the statistics sent to
        // it are checked after the driver is closed.
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        final ByteArrayOutputStream posted = new ByteArrayOutputStream();
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange e) throws java.io.IOException {
                byte[] b = new byte[4096];
                for (int n = e.getRequestBody().read(b); n > 0; n = e.getRequestBody().read(b)) {
                    posted.write(b, 0, n);
                }
                e.sendResponseHeaders(200, -1);
                e.close();
            }
        });
        server.start();
        // ScreenState.gameTitle and GameConstants.DEBUG are static, so these settings stay in
        // force for the rest of the test run.
        ScreenState.gameTitle = "http://localhost:" + server.getAddress().getPort() + "/stats";
        GameConstants.DEBUG = true;
        GameScreen game = d.playLevel();
        d.findOne(game);

        // s mutes the sound and shows ScreenState.password in the transition animation; S unmutes
        // it and shows ScreenState.email.
        d.key(KeyEvent.VK_S, 's');
        assertTrue(d.applet.isSoundMuted());
        assertEquals(ScreenState.password, d.applet.__transitionAnimation.getText());
        assertTrue(d.applet.__inTransition);
        d.key(KeyEvent.VK_S, 'S');
        assertFalse(d.applet.isSoundMuted());
        assertEquals(ScreenState.email, d.applet.__transitionAnimation.getText());

        // With debug on, F2 switches the stage to debug mode, which draws the board's top-left
        // pixel magenta, and F3 makes the pixel at (5, 470) redder than it was.
        int plain = frame().getRGB(5, 470);
        d.key(KeyEvent.VK_F2, KeyEvent.CHAR_UNDEFINED);
        assertTrue(game.stage.isDebugMode());
        SplitTile board = GameDriver.board(game);
        assertEquals(Color.magenta.getRGB(), frame().getRGB(board.getLeft(), board.getTop()));
        d.key(KeyEvent.VK_F3, KeyEvent.CHAR_UNDEFINED);
        assertTrue(new Color(frame().getRGB(5, 470)).getRed() > new Color(plain).getRed());
        // Captures standard output while F5 and F12 print the sprite count and the version; the
        // finally block restores System.out even if a key fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            d.key(KeyEvent.VK_F5, KeyEvent.CHAR_UNDEFINED);
            d.key(KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("Nr of sprites: "));
        assertTrue(printed.toString().contains("Game version: 1.0"));

        // Closing the host sends the statistics, so the body is read only after closing. Setting d
        // to null keeps @After from closing the host a second time.
        d.close();
        d = null;
        server.stop(0);
        String body = posted.toString("UTF-8");
        assertTrue(body, body.contains("visitID=visit-1"));
        assertTrue(body, body.contains("maxScore=100") || body.contains("soundOn=true"));
        assertTrue(body, body.contains("gamesStarted=1"));
    }
}

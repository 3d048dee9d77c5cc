/*
 * Drives the whole applet through JUnit. Each test opens the game's HTML page in AppletHost and
 * waits for the title. It then stops the game's timer threads, so ticks and repaints happen only
 * when the test calls step. Key, mouse and focus events are built by hand and passed directly to
 * the registered listeners. Most tests set a board cell or counter through public fields before a
 * move, then check the state, counters, label text and the lines AppletHost logs for opened
 * documents. Others rewrite the page or a settings file on disk to cover start-up checks and error
 * pages.
 */
package com.belriza.game.snake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import stubs.AppletHost;

/**
 * The game's jobs, played from its page in the browser stand-in. The game clock is stopped once
 * the title shows; each step is then one tick and one frame, driven by the test.
 */
public class SnakeGameTest {

    /**
     * The host's log keeps one line per document the game asks to show, which several tests
     * inspect.
     */
    private AppletHost host;
    private GameBase game;

    @Before
    public void open() throws Exception {
        // The cheat flag is static and shared across tests, so it is cleared first; otherwise
        // space would skip levels in tests that expect it not to.
        DebugFlags.cheatsEnabled = false;
        host = AppletHost.open(new File("target/classes/Snake.html"));
        game = (GameBase) host.applet;
        // Loading runs on the game's own threads, so this polls until the title scene is current.
        waitFor(() -> game.getScenes().getCurrent() instanceof SplashScreen);
        // Both threads are captured before stop and joined after it, so no background tick or
        // update runs alongside the ticks the test drives. Each join gives up after 20 seconds.
        Thread update = game.timer.updateThread;
        Thread ticker = game.timer.tickThread;
        game.timer.stop();
        update.join(20000);
        ticker.join(20000);
    }

    @After
    public void close() {
        host.close();
    }

    /**
     * Polls every 20 ms against the wall clock and fails with "timed out" after 20 seconds.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Each step is one tick of game logic followed by a repaint request, which replaces the
     * stopped clock.
     */
    private void step(int ticks) {
        for (int i = 0; i < ticks; i++) {
            game.onTick();
            game.repaint();
        }
    }

    /**
     * The condition is checked before each step, so a condition that is already true costs no
     * tick. After 2000 ticks the loop gives up and the assert fails with "never reached".
     */
    private void stepUntil(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++)
            step(1);
        assertTrue("never reached", condition.getAsBoolean());
    }

    /**
     * Sends a KEY_PRESSED event to every key listener on the game directly, without the AWT event
     * queue, so its effect is visible as soon as the call returns.
     */
    private void key(int code, char c) {
        KeyEvent event = new KeyEvent(game, KeyEvent.KEY_PRESSED, 0, 0, code, c);
        for (KeyListener listener : game.getKeyListeners())
            listener.keyPressed(event);
    }

    /**
     * Delivers a single-click press at (10,10) to every mouse listener directly.
     */
    private void click() {
        MouseEvent event = new MouseEvent(game, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, false);
        for (MouseListener listener : game.getMouseListeners())
            listener.mousePressed(event);
    }

    /**
     * Callers must already be past the title, or the cast fails.
     */
    private GameScreen screen() {
        return (GameScreen) game.getScenes().getCurrent();
    }

    /** From the title to the moment the snake is under the player's control. */
    private GameScreen play() {
        click();
        stepUntil(() -> game.getScenes().getCurrent() instanceof GameScreen);
        GameScreen s = screen();
        // The test first waits for the game screen, then its get-ready state, then for
        // inputCooldown to reach zero. It waits for the cooldown this way before every key that
        // changes the mode.
        stepUntil(() -> s.state == GameScreen.MODE_GET_READY);
        stepUntil(() -> s.inputCooldown == 0);
        key(KeyEvent.VK_SPACE, ' ');
        assertEquals(GameScreen.MODE_PLAY, s.state);
        return s;
    }

    /** Steps until the snake has made one more move. */
    private void move(GameScreen s) {
        // Position and length are recorded first. A move counts as done when the head changes
        // cell, disappears, the length changes or play stops, so a crash or a level end also ends
        // the wait.
        SnakeSegment head = s.snake.segments[0];
        int x = head.x, y = head.y, length = s.snake.length;
        stepUntil(() -> s.snake.segments[0] == null || s.snake.segments[0].x != x
            || s.snake.segments[0].y != y || s.state != GameScreen.MODE_PLAY
            || s.snake.length != length);
    }

    private int aheadX(GameScreen s) {
        return s.snake.segments[0].x;
    }

    /**
     * The cell the head enters next when heading up, which these tests assume: one row above,
     * wrapping at the top. With a height of 20, a head at y = 0 gives (0 - 1 + 20) % 20 = 19.
     */
    private int aheadY(GameScreen s) {
        return (s.snake.segments[0].y - 1 + s.currentLevel.height) % s.currentLevel.height;
    }

    @Test
    public void loadingCountsEveryResourceThenShowsTheTitle() {
        // The loading scene is no longer in the scene list once done equals total, so indexOfName
        // returns -1.
        assertEquals(10, game.loadingScreen.total);
        assertEquals(game.loadingScreen.total, game.loadingScreen.done);
        assertNotNull(GameAssets.spriteSheet);
        assertEquals(-1, game.getScenes().indexOfName("Loading"));
    }

    @Test
    public void theGameLoadsAndPaintsAgainWhenTheBrowserStopsAndStartsIt() throws Exception {
        // The first title is kept so that the wait below needs a new SplashScreen instance, which
        // shows that stop and start ran the start-up again.
        Scene title = game.getScenes().getCurrent();
        game.stop();
        game.start();
        waitFor(() -> game.getScenes().getCurrent() instanceof SplashScreen
            && game.getScenes().getCurrent() != title);
        game.repaint();
        assertNotNull(game.backBuffer);
    }

    @Test
    public void titleWipeRevealsSlidingLogoAndAKeyStartsTheGame() {
        SplashScreen splash = (SplashScreen) game.getScenes().getCurrent();
        // The logo becomes active on the screen while the start button is not yet.
        stepUntil(() -> SceneManager.isActive(splash.logo));
        assertFalse(SceneManager.isActive(splash.startButton));
        // The slide ends when the logo's y reaches the spawn point's y.
        stepUntil(() -> splash.logo.getY() == GameAssets.spawnPoint.y);
        // Any key at this point sets the start button's covering flag, and further ticks reach the
        // game screen.
        key(KeyEvent.VK_A, 'a');
        assertTrue(splash.startButton.covering);
        stepUntil(() -> game.getScenes().getCurrent() instanceof GameScreen);
    }

    @Test
    public void aNewGameStartsWithLivesNoScoreAndTheFirstLevel() {
        GameScreen s = play();
        assertEquals(GameAssets.fontSize - 1, s.livesCounter.get());
        assertEquals(0, s.scoreCounter.get());
        assertEquals(1, s.levelNumber);
        assertSame(s.levels.first(), s.currentLevel);
        // The food still needed starts at the first level's goal.
        assertEquals(s.currentLevel.goal, s.foodLeft);
    }

    @Test
    public void arrowsSteerAndTheBoardWraps() {
        GameScreen s = play();
        int x = s.snake.segments[0].x;
        key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        move(s);
        assertEquals(x - 1, s.snake.segments[0].x);
        // 4 is left in SnakeSegment's numbering (1 up, 2 right, 3 down, 4 left).
        assertEquals(4, s.snake.headDirection());
        // Up then right are both held for the next two moves; a third turn is dropped.
        key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        assertEquals(1, s.turnQueueHead);
        assertEquals(2, s.turnQueueTail);
        move(s);
        move(s);
        // 2 is right, so the second queued turn has taken effect.
        assertEquals(2, s.snake.headDirection());
        // The row at y = 7 is open on both sides: the head leaves at one edge and enters at the other.
        s.snake.spawn(s.currentLevel.width - 1, 7, 3, 2);
        move(s);
        assertEquals(0, s.snake.segments[0].x);
        // A level restart drops the turns still queued.
        s.queueDirection(4);
        // refresh restarts the level and resets the turn queue head to 0.
        s.refresh();
        assertEquals(0, s.turnQueueHead);
    }

    @Test
    public void relativeControlsTurnFromTheHeading() {
        // The setting is read as the game starts.
        GameAssets.vibrateEnabled = true;
        GameScreen s = play();
        key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        assertEquals(4, s.turnQueueHead);
        key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        assertEquals(0, s.turnQueueTail);
    }

    @Test
    public void theSnakeSpeedsUpAsTimePasses() {
        GameScreen s = play();
        // setting elapsedMs to a full incTime, in milliseconds, makes the next move lower
        // bonusCount by one.
        int interval = s.snake.bonusCount;
        s.elapsedMs = s.currentLevel.incTime * 1000;
        move(s);
        assertEquals(interval - 1, s.snake.bonusCount);
    }

    @Test
    public void eatingFoodAndFruitGrowsScoresAndCountsTowardTheGoal() {
        GameScreen s = play();
        int goal = s.foodLeft;
        // Setting the cell ahead before the move lets the snake eat on its next step without
        // steering; 1 is the food cell here and 2 the fruit cell below.
        s.currentLevel.setCell(aheadX(s), aheadY(s), 1);
        move(s);
        assertEquals(1, s.snake.pendingGrowth);
        int food = s.scoreCounter.get();
        // Points depend on the snake's length: scaleCoordinate(1, length) for food and
        // scaleCoordinate(5, length) for fruit.
        assertEquals(s.scaleCoordinate(1, s.snake.length), food);
        assertTrue(food > 0);
        assertEquals(goal - 1, s.foodLeft);
        assertEquals(GameAssets.maxSpeed, s.bonusTicks);
        assertEquals(String.valueOf(food), s.bonusLabel.getText());

        s.currentLevel.setCell(aheadX(s), aheadY(s), 2);
        move(s);
        assertEquals(food + s.scaleCoordinate(5, s.snake.length), s.scoreCounter.get());
        assertEquals(goal - 2, s.foodLeft);
        assertEquals(5, s.snake.pendingGrowth);
    }

    @Test
    public void theExitOpensAtTheGoalAndLeadsToTheNextLevel() {
        GameScreen s = play();
        // With one food left, eating it reaches the goal. The level starts dropping, the label
        // switches to the next-level text, and exactly one exit cell (4) appears.
        s.setFoodLeft(1);
        s.currentLevel.setCell(aheadX(s), aheadY(s), 1);
        move(s);
        assertTrue(s.dropping);
        assertEquals(GameAssets.nextLevelLabel, s.foodLeftLabel.getText());
        int exits = 0;
        for (int i = 0; i < s.currentLevel.cells.length; i++)
            if (s.currentLevel.cells[i] == 4)
                exits++;
        assertEquals(1, exits);

        // Putting the exit directly ahead ends the level on the next move.
        s.currentLevel.setCell(aheadX(s), aheadY(s), 4);
        move(s);
        assertEquals(GameScreen.MODE_LEVEL_DONE, s.state);
        // The snake goes into the exit, one segment at a time.
        stepUntil(() -> s.snake.length == 0);
        stepUntil(() -> s.inputCooldown == 0);
        // A key after the cooldown moves on to level 2, which is the second entry in levels.
        key(KeyEvent.VK_A, 'a');
        assertEquals(2, s.levelNumber);
        stepUntil(() -> s.state == GameScreen.MODE_GET_READY);
        assertSame(s.levels.levels.elementAt(1), s.currentLevel);
        assertFalse(s.dropping);
        // The snake starts on free cells of the new level.
        for (int i = 0; i < s.snake.length; i++)
            assertEquals(0, s.currentLevel.getCell(s.snake.segments[i].x, s.snake.segments[i].y));
    }

    @Test
    public void aCrashCostsALifeAndRestartsTheLevelUntilTheGameIsOver() throws Exception {
        GameScreen s = play();
        int lives = s.livesCounter.get();
        // A 5 in the cell ahead makes the next move a crash. The crash costs one life, and after
        // the cooldown a click restarts the level with the head on the start row.
        s.currentLevel.setCell(aheadX(s), aheadY(s), 5);
        move(s);
        assertEquals(GameScreen.MODE_CRASHED, s.state);
        assertEquals(lives - 1, s.livesCounter.get());
        stepUntil(() -> s.inputCooldown == 0);
        click();
        stepUntil(() -> s.state == GameScreen.MODE_GET_READY);
        assertEquals(s.currentLevel.start.y, s.snake.segments[0].y);

        // With no lives left, the next crash ends the game instead.
        s.setLives(0);
        stepUntil(() -> s.inputCooldown == 0);
        // Space starts play again from get-ready, as it does in play().
        key(KeyEvent.VK_SPACE, ' ');
        s.currentLevel.setCell(aheadX(s), aheadY(s), 5);
        move(s);
        assertEquals(GameScreen.MODE_GAME_OVER, s.state);
        // Game over: the score goes to the end-of-game page, then the title comes back.
        assertTrue(host.log.toString(), host.log.get(host.log.size() - 1)
            .startsWith("showDocument http:/snake/endgame?result=8,0,"));
        // getMusic returns the SessionTracker, whose submitScore raised maxScore from -1 to the
        // final score of 0.
        assertEquals(0, game.getMusic().maxScore);
        stepUntil(() -> s.inputCooldown == 0);
        key(KeyEvent.VK_A, 'a');
        stepUntil(() -> game.getScenes().getCurrent() instanceof SplashScreen);
    }

    @Test
    public void runningIntoItselfCostsALife() {
        GameScreen s = play();
        int lives = s.livesCounter.get();
        // A snake of five heading up turns left, down and right, into its own tail.
        s.snake.spawn(10, 9, 5, 1);
        // The three cells of the loop are cleared, so the only thing the snake can hit is itself.
        s.currentLevel.setCell(9, 9, 0);
        s.currentLevel.setCell(9, 10, 0);
        s.currentLevel.setCell(10, 10, 0);
        // The head goes from (10,9) to (9,9), then (9,10), then (10,10). A body of five still
        // covers (10,10), so the third move crashes.
        key(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        move(s);
        key(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        move(s);
        key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        move(s);
        assertEquals(GameScreen.MODE_CRASHED, s.state);
        assertEquals(lives - 1, s.livesCounter.get());
    }

    @Test
    public void pauseByKeyOrFocusLossAndAnyKeyResumes() {
        GameScreen s = play();
        key(KeyEvent.VK_P, 'p');
        assertEquals(GameScreen.MODE_PAUSE, s.state);
        int y = s.snake.segments[0].y;
        // While paused, 100 ticks leave the head's row unchanged.
        step(100);
        assertEquals(y, s.snake.segments[0].y);
        stepUntil(() -> s.inputCooldown == 0);
        key(KeyEvent.VK_A, 'a');
        assertEquals(GameScreen.MODE_PLAY, s.state);
        // Sending a focus loss straight to the screen's handler pauses the game, just as P does.
        s.focusLost(new FocusEvent(game, FocusEvent.FOCUS_LOST));
        assertEquals(GameScreen.MODE_PAUSE, s.state);
    }

    @Test
    public void quitAsksForConfirmation() {
        GameScreen s = play();
        key(KeyEvent.VK_Q, 'q');
        assertEquals(GameScreen.MODE_QUIT_ASKED, s.state);
        stepUntil(() -> s.inputCooldown == 0);
        // N cancels the quit and play goes on. A second Q followed by Y exits to the title, and
        // the tracker counts one quit.
        key(KeyEvent.VK_N, 'n');
        assertEquals(GameScreen.MODE_PLAY, s.state);
        key(KeyEvent.VK_Q, 'q');
        stepUntil(() -> s.inputCooldown == 0);
        key(KeyEvent.VK_Y, 'y');
        assertEquals(GameScreen.MODE_EXIT, s.state);
        stepUntil(() -> game.getScenes().getCurrent() instanceof SplashScreen);
        assertEquals(1, game.getMusic().quits);
    }

    @Test
    public void theSoundKeyTogglesSoundWithItsText() {
        GameScreen s = play();
        // M toggles mute. The overlay text is checked against the two GameAssets strings, and play
        // is not paused.
        key(KeyEvent.VK_M, 'm');
        assertTrue(game.isMuted());
        assertEquals(GameAssets.soundFile, game.soundOverlay.getText());
        key(KeyEvent.VK_M, 'm');
        assertFalse(game.isMuted());
        assertEquals(GameAssets.saveFileName, game.soundOverlay.getText());
        assertEquals(GameScreen.MODE_PLAY, s.state);
    }

    @Test
    public void spaceSkipsTheLevelOnlyWithCheats() {
        GameScreen s = play();
        // Space does nothing during play while the static cheat flag is off; with it on, the same
        // key ends the level.
        key(KeyEvent.VK_SPACE, ' ');
        assertEquals(GameScreen.MODE_PLAY, s.state);
        DebugFlags.cheatsEnabled = true;
        key(KeyEvent.VK_SPACE, ' ');
        assertEquals(GameScreen.MODE_LEVEL_DONE, s.state);
    }

    @Test
    public void statisticsArePostedAtStopWithTheGamesCounters() throws Exception {
        GameScreen s = play();
        // One crash with no lives ends the game, so gamesOver is 1 when the statistics are sent.
        s.setLives(0);
        s.currentLevel.setCell(aheadX(s), aheadY(s), 5);
        move(s);
        // The statistics go to a server of the test's own, which keeps the posted body.
        StringBuffer body = new StringBuffer();
        // Port 0 lets the system pick a free port. Its address goes into GameSettings.langFile,
        // and since that string has no {0} placeholder, MessageFormat in submitForm leaves it
        // unchanged.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            body.append(exchange.getRequestMethod()).append(' ')
                .append(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            GameSettings.langFile = "http://127.0.0.1:" + server.getAddress().getPort() + "/statistics";
            // Closing the host stops the applet, which posts the statistics; the asserts below
            // rely on the post having finished when close returns.
            host.close();
        } finally {
            // The server is stopped in finally even if close throws.
            server.stop(0);
        }
        String posted = body.toString();
        assertTrue(posted, posted.startsWith("POST "));
        // The form names come from GameSettings.languageCodes, paired by position with the
        // tracker's values.
        assertTrue(posted, posted.contains("gamesOver=1"));
        assertTrue(posted, posted.contains("maxScore=0"));
        assertTrue(posted, posted.contains("maxLevel=1"));
        assertTrue(posted, posted.contains("visitID=1"));
        // Seconds played and idle count from the end of loading.
        SessionTracker tracker = game.getMusic();
        // prepareParams turns milliseconds into seconds; index 8 is active time and index 11 is
        // idle time.
        assertEquals(GameAssets.languageCodes.length, tracker.paramValues.length);
        assertTrue(Long.parseLong(tracker.paramValues[8]) + Long.parseLong(tracker.paramValues[11]) < 60);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads one byte at a time until read returns -1.
        for (int b = in.read(); b != -1; b = in.read())
            out.write(b);
        return out.toByteArray();
    }

    /** Opens a copy of the game's page with other parameters, and waits for its first printed page. */
    private static AppletHost openPage(String name, String from, String to) throws Exception {
        // Writes a copy of Snake.html with every occurrence of from replaced by to, opens it,
        // deletes the file, and waits until the new host has logged its first line.
        File page = new File("target/classes/" + name + ".html");
        String html = new String(Files.readAllBytes(new File("target/classes/Snake.html").toPath()),
            StandardCharsets.UTF_8);
        Files.write(page.toPath(), html.replace(from, to).getBytes(StandardCharsets.UTF_8));
        AppletHost other = AppletHost.open(page);
        page.delete();
        waitFor(() -> !other.log.isEmpty());
        return other;
    }

    @Test
    public void aRefusedMayStartCheckStopsTheGameAtTheErrorPage() throws Exception {
        // Inserts checkMayStart and an error page parameter just before the closing applet tag.
        AppletHost checked = openPage("SnakeCheck", "</applet>",
            "<param name=\"checkMayStart\" value=\"true\">\n"
            + "<param name=\"alreadyStartedErrorPage\" value=\"http://localhost/started.html\">\n</applet>");
        try {
            GameBase refused = (GameBase) checked.applet;
            // The refusal's first logged line opens the error page in _self, stopRequested is set,
            // and no scene is ever current.
            assertEquals("showDocument http://localhost/started.html _self", checked.log.get(0));
            assertTrue(refused.stopRequested);
            assertEquals(null, refused.getScenes().getCurrent());
            // The statistics sent at this stop, before loading ended, count from the page's start.
            checked.close();
            assertTrue(Long.parseLong(refused.getMusic().paramValues[8]) < 60);
        } finally {
            // close runs again in finally, so the host is closed even when an assert fails first.
            checked.close();
        }
    }

    @Test
    public void theKeepAliveJumpAndSettingsErrorPagesArePrinted() throws Exception {
        game.sendKeepAlive();
        String keepAlive = host.log.get(host.log.size() - 1);
        // The keep-alive address carries a numeric time, which the regular expression matches.
        assertTrue(keepAlive, keepAlive.matches("showDocument http:/snake/keepalive\\?time=\\d+ keepalive"));
        // A jumpTime of 0 with jumpURL and jumpTarget makes the first logged line open next.html,
        // resolved against target/classes, in _top.
        AppletHost jumped = openPage("SnakeJump", "</applet>", "<param name=\"jumpURL\" value=\"next.html\">"
            + "<param name=\"jumpTime\" value=\"0\"><param name=\"jumpTarget\" value=\"_top\"></applet>");
        jumped.close();
        // Its main thread still reads the settings into the shared fields: let it end here.
        ((GameCanvas) jumped.applet).mainThread.join(20000);
        assertTrue(jumped.log.toString(), jumped.log.get(0).endsWith("/target/classes/next.html _top"));
        // Replacing the page's value="en" with xx, and adding a settings error page, makes that
        // error page the first logged line.
        AppletHost broken = openPage("SnakeBroken", "value=\"en\"",
            "value=\"xx\"><param name=\"propertiesErrorPage\" value=\"http://localhost/error.html\"");
        broken.close();
        assertEquals("showDocument http://localhost/error.html", broken.log.get(0));
    }

    @Test
    public void aSettingsFileThatLacksAValueShowsTheErrorPage() throws Exception {
        File full = new File("target/classes/properties/en_US_NORMAL.uprop");
        File lacking = new File("target/classes/properties/xy_US_NORMAL.uprop");
        String settings = new String(Files.readAllBytes(full.toPath()), StandardCharsets.UTF_8);
        // A copy of the en settings file saved as xy loses the first matching String entry, and
        // the page is then pointed at xy.
        Files.write(lacking.toPath(), settings.replaceFirst("<String id=\"g2EloZjuvtP3ZY2HJvZi5Xb53\">[^<]*</String>", "")
            .getBytes(StandardCharsets.UTF_8));
        try {
            AppletHost lacks = openPage("SnakeLacking", "value=\"en\"",
                "value=\"xy\"><param name=\"propertiesErrorPage\" value=\"http://localhost/error.html\"");
            lacks.close();
            assertEquals("showDocument http://localhost/error.html", lacks.log.get(0));
        } finally {
            // The copied settings file is removed whether or not the test passes.
            lacking.delete();
        }
    }
}

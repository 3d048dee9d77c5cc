/*
 * Plays the whole game through GamePage: most tests open the page in the applet host, wait for the
 * load, then step the loop by hand, send keys, clicks and focus loss, and check state codes, board
 * cells, score and pixels of painted frames. Several tests build a temporary folder with a changed
 * page or settings file to reach demo mode, page jumps, the start check and the error page, and
 * read the host's log of showDocument calls. The game field holds the open page so close() can
 * shut it after each test, pass or fail.
 */
package com.belriza.game.diamondfever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Cursor;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** One test per job of the game, played from its page. */
public class DiamondFeverTest {
    /**
     * Colours read back from painted frames with the alpha byte masked off: the board's
     * background, the pause cover, and the pop-up colour, which the load bar uses too.
     */
    static final int BACKGROUND = 0x203050;
    static final int COVER = 0x304070;
    static final int POPUP = 0xffff40;
    /**
     * Set by each test; null when a test never opened a page or has closed it itself, as the
     * statistics test does.
     */
    GamePage game;

    @After
    public void close() {
        if (game != null) {
            game.close();
        }
    }

    @Test
    public void loadingShowsProgressThenTheGame() throws Exception {
        // loaded() returns only once the renderer is the active screen and the loop thread has
        // ended, so every check below runs with no other thread ticking.
        game = GamePage.open().loaded();
        ResourceLoader loader = game.applet.loader;
        // At that point the loader reports 100 percent and its Loader screen is gone from the
        // screen manager.
        assertEquals(100, loader.getPercent());
        assertEquals(-1, game.applet.getScreenManager().indexOfName("Loader"));
        assertEquals(3, game.applet.getStateManager().statusCode);
        assertEquals(Cursor.DEFAULT_CURSOR, game.applet.getCursor().getType());

        // Reuses the finished loader to paint a progress frame: a total of 4 with two steps
        // advanced is half way, so on the 400 by 480 frame the bar shows the pop-up colour at x
        // 140 and is still black at x 260.
        loader.setTotal(4);
        loader.advance();
        loader.advance();
        BufferedImage frame = new BufferedImage(400, 480, BufferedImage.TYPE_INT_RGB);
        loader.render(frame.getGraphics());
        assertEquals(POPUP, frame.getRGB(140, 240) & 0xffffff);
        assertEquals(0x000000, frame.getRGB(260, 240) & 0xffffff);
    }

    @Test
    public void theGameLoadsAgainWhenTheBrowserStopsAndStartsIt() throws Exception {
        game = GamePage.open().loaded();
        // stop() then start() makes the host run the load again; loaded() waits for the renderer
        // and takes over the new loop thread, and playing() ticks to the falling state.
        game.applet.stop();
        game.applet.start();
        game.loaded().playing();
        // Music loads on another thread, so the test polls for up to 20 seconds for the sound
        // under GameBase.accountId to be there again.
        long end = System.currentTimeMillis() + 20000;
        while (game.applet.secondaryManager.getSound(GameBase.accountId) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertNotNull("music loaded again", game.applet.secondaryManager.getSound(GameBase.accountId));
        assertFalse("sound on", game.applet.isPaused());
    }

    @Test
    public void aRoundStartsWithTheSquareWipe() throws Exception {
        game = GamePage.open().loaded();
        // A round opens in state 1 with the screen still black at (2, 2).
        assertEquals(1, game.state());
        assertEquals(0x000000, game.pixel(2, 2));
        // tickUntil returns how many ticks it took to reach state 3; more than 20 shows the wipe
        // is drawn over several frames and not in one step.
        int ticks = game.tickUntil(3, 200);
        assertTrue("the wipe takes its time: " + ticks, ticks > 20);
        assertEquals(BACKGROUND, game.pixel(2, 2));
        assertNotNull(game.board().getActivePiece());
    }

    @Test
    public void arrowsMoveDropAndTurnThePiece() throws Exception {
        game = GamePage.open().loaded().playing();
        FallingPiece piece = game.board().getActivePiece();
        // three colours, so the landed piece makes no column match of its own
        piece.colors = new int[] { 0, 1, 2 };
        // LEFT held: the first tick moves one column, and each further delayFrames ticks repeat
        // the move until the key is released.
        int column = piece.column;
        game.keyDown(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        game.tick(1);
        assertEquals(column - 1, piece.column);
        game.tick(GameConfig.delayFrames);
        assertEquals("held, it moves on", column - 2, piece.column);
        game.keyUp(KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
        game.tick(GameConfig.delayFrames * 2);
        assertEquals(column - 2, piece.column);
        // A press and release sent before any tick still moves the piece one column, so the game
        // keeps the tap until the next update.
        game.key(KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED);
        game.tick(GameConfig.delayFrames * 2);
        assertEquals("a tap shorter than a tick moves once", column - 1, piece.column);

        // UP turns the colours downwards: {a, b, c} becomes {c, a, b}.
        int[] before = (int[]) piece.colors.clone();
        game.key(KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED);
        assertEquals(before[2], piece.colors[0]);
        assertEquals(before[0], piece.colors[1]);

        // DOWN held adds jumpForce to y on the tick; once released, the next tick adds only
        // gravityScale.
        double y = piece.y;
        game.keyDown(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        game.tick(1);
        assertEquals(y + GameConfig.jumpForce, piece.y, 0.01);
        game.keyUp(KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
        game.tick(1);
        assertEquals(y + GameConfig.jumpForce + GameConfig.gravityScale, piece.y, 0.01);

        // After landing, the bottom colour sits in the lowest row of the piece's column, one left
        // of where it started, and a new piece is active.
        game.dropPiece();
        game.tick(1);
        int bottom = game.board().rows - 1;
        assertEquals(piece.colors[2], game.board().findCellAt(column - 1, bottom));
        assertNotSame(piece, game.board().getActivePiece());
    }

    @Test
    public void matchedGemsGlowFadeAndTheCellsAboveFall() throws Exception {
        game = GamePage.open().loaded().playing();
        GemBoard board = game.board();
        int bottom = board.rows - 1;
        // Two colour-4 gems in columns 1 and 2 of the bottom row; the piece {5, 0, 4} dropped in
        // column 0 lands its 4 beside them for a row of three.
        board.cells[1][bottom] = 4;
        board.cells[2][bottom] = 4;
        FallingPiece piece = board.getActivePiece();
        piece.column = 0;
        piece.colors = new int[] { 5, 0, 4 };
        game.dropPiece();
        // Three gems at frameRate points each give 3 * frameRate, and the matched cells empty at
        // once.
        assertEquals(3 * GameConfig.frameRate, game.controller().getScore().getValue());
        assertEquals(-1, board.findCellAt(2, bottom));

        game.tick(GameConfig.highScoreSlots - 1);
        BufferedImage frame = game.frame();
        // Drawn rows are three above board rows, and each cell is startX by startY pixels, so
        // (+25, +25) lands inside the gem in column 2.
        int cellY = GameConfig.playArea.y + (bottom - 3) * GameConfig.startY;
        assertEquals("the gem glows", 0xffffff, frame.getRGB(GameConfig.playArea.x + 2 * GameConfig.startX + 25, cellY + 25) & 0xffffff);
        assertTrue("the score pops up", contains(frame, POPUP, GameConfig.playArea.x, cellY - 40, 110, 70));

        // Once the fade ends, column 0 falls by one: 0 moves to the bottom, 5 above it, and the
        // row above that is empty; column 1's matched cell stays empty.
        game.tick(GameConfig.screenHeight + 2 * GameConfig.startY / GameConfig.maxLives + 4);
        assertEquals(0, board.findCellAt(0, bottom));
        assertEquals(5, board.findCellAt(0, bottom - 1));
        assertEquals(-1, board.findCellAt(0, bottom - 2));
        assertEquals(-1, board.findCellAt(1, bottom));
        assertEquals(BACKGROUND, game.pixel(GameConfig.playArea.x + 2 * GameConfig.startX + 25, cellY + 25));
        assertNotNull("the next piece comes", board.getActivePiece());
    }

    @Test
    public void theHudCountsScoreAndLevel() throws Exception {
        game = GamePage.open().loaded().playing();
        BufferedImage before = game.frame();
        GemBoard board = game.board();
        int bottom = board.rows - 1;
        // The score is set 10 below scoreStep, so the three-gem match of colour 2 crosses the step
        // and the level becomes 2.
        game.controller().getScore().setValue(GameConfig.scoreStep - 10);
        board.cells[1][bottom] = 2;
        board.cells[2][bottom] = 2;
        board.getActivePiece().column = 0;
        board.getActivePiece().colors = new int[] { 1, 0, 2 };
        game.dropPiece();
        assertEquals(2, game.controller().getLevel().getValue());
        BufferedImage after = game.frame();
        // The score area near (232, 60) and the level area near (232, 140) must both change
        // between the two frames.
        assertFalse("score shown", same(before, after, 232, 60, 150, 30));
        assertFalse("level shown", same(before, after, 232, 140, 150, 30));
        // The next piece may come a few ticks after state 3, so the loop waits for it; at level 2
        // its speed is gravityScale plus one difficultyScale.
        game.tickUntil(3, 400);
        for (int i = 0; i < 100 && board.getActivePiece() == null; i++) {
            game.tick(1);
        }
        assertEquals("the level speeds the fall up", GameConfig.gravityScale + GameConfig.difficultyScale,
            board.getActivePiece().speed, 0.001);
    }

    @Test
    public void demoModeAddsTheLoopCounters() throws Exception {
        // Builds a folder with the page, the images and a settings copy in which one boolean
        // setting, found by its id, reads true instead of false; the game opened from it runs in
        // demo mode.
        File folder = Files.createTempDirectory("diamondfever").toFile();
        String[] files = { "DiamondFever.html", "images/background.png", "images/blocks.png", "images/gems.png",
            "images/cell.png", "images/cursor.png" };
        for (int i = 0; i < files.length; i++) {
            copy(folder, files[i]);
        }
        String settings = new String(Files.readAllBytes(new File("target/classes/properties/en_US_NORMAL.uprop").toPath()), "UTF-8");
        File demo = new File(folder, "properties/en_US_NORMAL.uprop");
        demo.getParentFile().mkdirs();
        Files.write(demo.toPath(), settings.replace("y53q53ZiiqIAZB_r0z2ZCpmcB2\">false", "y53q53ZiiqIAZB_r0z2ZCpmcB2\">true").getBytes("UTF-8"));
        game = GamePage.open(new File(folder, "DiamondFever.html")).loaded().playing();
        assertTrue(GameBase.demoMode);
        game.frame();
        // The loop counters are drawn in colour 0xa0ffa0 inside the 150 by 80 rectangle at (232,
        // 240).
        assertTrue("updates and frames a second", contains(game.frame(), 0xa0ffa0, 232, 240, 150, 80));
    }

    @Test
    public void pauseByKeyOrFocusLossCoversTheBoardUntilAKeyOrClick() throws Exception {
        game = GamePage.open().loaded().playing();
        // P moves to state 8 with a hand cursor; ticking on reaches state 10, where the piece's y
        // stays put.
        game.tick(80);
        game.key(KeyEvent.VK_P, 'p');
        assertEquals(8, game.state());
        assertEquals(Cursor.HAND_CURSOR, game.applet.getCursor().getType());
        game.tickUntil(10, 100);
        FallingPiece piece = game.board().getActivePiece();
        double y = piece.y;
        game.tick(20);
        assertEquals("nothing falls", y, piece.y, 0);
        BufferedImage frame = game.frame();
        assertEquals(COVER, frame.getRGB(GameConfig.playArea.x + 2, GameConfig.playArea.y + 2) & 0xffffff);
        // The piece's y counts board pixels including the hidden rows, so HIDDEN_ROWS * startY is
        // taken off; 5 * startY / 2 points halfway into the third cell, the piece's bottom gem,
        // and that pixel must show the cover too.
        int pieceX = GameConfig.playArea.x + piece.column * GameConfig.startX + 10;
        int pieceY = GameConfig.playArea.y + (int) y - GemBoard.HIDDEN_ROWS * GameConfig.startY + 5 * GameConfig.startY / 2;
        assertEquals("the piece is covered too", COVER, frame.getRGB(pieceX, pieceY) & 0xffffff);
        assertTrue("pause text", contains(frame, 0xffffff, 24, 170, 192, 120));
        // Any key leaves the pause through state 11 and back to 3, restoring the board and the
        // default cursor.
        game.key(KeyEvent.VK_X, 'x');
        assertEquals(11, game.state());
        game.tickUntil(3, 100);
        assertEquals(BACKGROUND, game.pixel(GameConfig.playArea.x + 2, GameConfig.playArea.y + 2));
        assertEquals(Cursor.DEFAULT_CURSOR, game.applet.getCursor().getType());

        // Losing focus pauses the same way, and a mouse press resumes.
        game.loseFocus();
        game.tickUntil(10, 100);
        game.click(100, 100);
        game.tickUntil(3, 100);
    }

    @Test
    public void quitAsksThenTheWipeCoversAndANewRoundStarts() throws Exception {
        game = GamePage.open().loaded().playing();
        // Q asks before quitting: state 10 with the question flag set, and N answers no, going
        // back to play with the flag cleared.
        game.key(KeyEvent.VK_Q, 'q');
        game.tickUntil(10, 100);
        assertTrue(game.controller().isQuitAsked());
        game.key(KeyEvent.VK_N, 'n');
        game.tickUntil(3, 100);
        assertFalse(game.controller().isQuitAsked());

        // A gem is left in the bottom row so the new round can be seen to clear it.
        game.board().cells[0][game.board().rows - 1] = 1;
        game.key(KeyEvent.VK_Q, 'q');
        game.tickUntil(10, 100);
        // Y goes straight to state 13, where the wipe turns the screen black within 40 ticks; the
        // next round then starts in state 1 on an empty board, and the state manager's moveCount
        // reads 1.
        game.key(KeyEvent.VK_Y, 'y');
        assertEquals(13, game.state());
        game.tick(40);
        assertEquals("covered", 0x000000, game.pixel(2, 2));
        game.tickUntil(1, 200);
        assertEquals(-1, game.board().findCellAt(0, game.board().rows - 1));
        assertEquals(1, game.applet.getStateManager().moveCount);
        game.tickUntil(3, 200);
    }

    @Test
    public void theSoundKeyTogglesSoundWithTheOverlayAndTheMusicLoops() throws Exception {
        game = GamePage.open().loaded().playing();
        // The music loads on another thread; the loop waits up to 20 seconds for it to exist and
        // be enabled.
        long end = System.currentTimeMillis() + 20000;
        SoundAsset music = game.applet.secondaryManager.getSound(GameBase.accountId);
        while ((music == null || !music.isEnabled()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            music = game.applet.secondaryManager.getSound(GameBase.accountId);
        }
        assertTrue("music loaded", music != null && music.isEnabled());
        // S mutes: the applet pauses, mainQueue is dropped, and the overlay prints its text in
        // white in the bottom strip from y 440; a second S turns sound on again.
        game.key(KeyEvent.VK_S, 's');
        assertTrue(game.applet.isPaused());
        assertNull(game.applet.mainQueue);
        assertEquals("Sound off", game.applet.fadeOverlay.getText());
        assertTrue("overlay text", contains(game.frame(), 0xffffff, 0, 440, 400, 30));
        game.key(KeyEvent.VK_S, 's');
        assertFalse(game.applet.isPaused());
        assertEquals("Sound on", game.applet.fadeOverlay.getText());
    }

    @Test
    public void gameOverShowsTheEndOpensTheEndPageAndStartsANewRound() throws Exception {
        game = GamePage.open().loaded().playing();
        // A column stacked to the first visible row leaves the landed piece in the hidden rows,
        // which ends the game in state 7; one more tick sends the end page, whose result carries a
        // score of 0.
        fillToTheTop(game.board(), game.board().getActivePiece().column);
        game.dropPiece();
        game.tickUntil(7, 300);
        game.tick(1);
        String page = "showDocument http:/diamondfever/gameover?result=diamondfever,0,";
        assertTrue(game.host.log.toString(), logged(page));
        assertTrue("end text", contains(game.frame(), 0xffffff, 24, 170, 192, 120));
        // A press on the end screen starts the wipe (state 13) and then a new round with (3, 5)
        // empty again.
        game.click(100, 100);
        assertEquals(13, game.state());
        game.tickUntil(1, 300);
        assertEquals(-1, game.board().findCellAt(3, 5));
    }

    @Test
    public void statisticsArePostedAtStopWithTheGameCounters() throws Exception {
        // A local HTTP server on a free port records the method and body of each request; a length
        // of -1 in sendResponseHeaders sends no response body.
        final Vector bodies = new Vector();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) {
                try {
                    InputStream in = exchange.getRequestBody();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    for (int b = in.read(); b != -1; b = in.read()) {
                        out.write(b);
                    }
                    bodies.addElement(exchange.getRequestMethod() + " " + out.toString("UTF-8"));
                    exchange.sendResponseHeaders(200, -1);
                    exchange.close();
                } catch (Exception e) {
                }
            }
        });
        server.start();
        try {
            game = GamePage.open().loaded().playing();
            fillToTheTop(game.board(), game.board().getActivePiece().column);
            game.dropPiece();
            game.tickUntil(7, 300);
            game.tick(1);
            // The statistics URL points at the server only after the round ends; closing the page
            // sends one POST with the counters of that single lost game: one game, score 0, level
            // 1, sound on.
            GameBase.productId = "http://127.0.0.1:" + server.getAddress().getPort() + "/statistics";
            game.close();
            // Set to null so the @After hook does not close the page a second time.
            game = null;
            assertEquals(1, bodies.size());
            String body = (String) bodies.elementAt(0);
            assertTrue(body, body.startsWith("POST "));
            assertTrue(body, body.contains("visitID=visit-1"));
            assertTrue(body, body.contains("gamesPlayed=1"));
            assertTrue(body, body.contains("maxScore=0"));
            assertTrue(body, body.contains("maxLevel=1"));
            assertTrue(body, body.contains("soundOn=true"));
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void keepAliveAndTimedJumpOpenTheirPages() throws Exception {
        File folder = Files.createTempDirectory("diamondfever").toFile();
        // Adds jumpURL and jumpTime parameters to a copy of the page; with a time of 0 the page
        // jumps to next.html in the same window, resolved against the page's folder.
        String page = new String(Files.readAllBytes(GamePage.PAGE.toPath()), "UTF-8")
            .replace("<param name=\"background\"", "<param name=\"jumpURL\" value=\"next.html\">\n<param name=\"jumpTime\" value=\"0\">\n<param name=\"background\"");
        Files.write(new File(folder, "DiamondFever.html").toPath(), page.getBytes("UTF-8"));
        copy(folder, "properties/en_US_NORMAL.uprop");
        game = GamePage.open(new File(folder, "DiamondFever.html"));
        for (int i = 0; i < 1000 && !logged("showDocument file:"); i++) {
            Thread.sleep(20);
        }
        assertTrue(game.host.log.toString(), logged("showDocument " + new File(folder, "next.html").toURI().toURL() + " _self"));
        // sendKeepAlive asks the host to show the keepalive address with a time parameter.
        game.applet.sendKeepAlive();
        assertTrue(game.host.log.toString(), logged("showDocument http:/diamondfever/keepalive?time="));
    }

    @Test
    public void f12PrintsTheVersion() throws Exception {
        game = GamePage.open().loaded();
        // System.out is swapped for a buffer only around the key press and restored in finally, so
        // later output goes to the console again.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            game.key(KeyEvent.VK_F12, KeyEvent.CHAR_UNDEFINED);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString(), printed.toString().contains("Game version: 1.0"));
    }

    @Test
    public void aBadSettingsFileOpensTheErrorPage() throws Exception {
        // A settings file that holds no settings stops the start: the host is sent to the error
        // page and the applet keeps no properties.
        File folder = Files.createTempDirectory("diamondfever").toFile();
        new File(folder, "properties").mkdir();
        Files.copy(GamePage.PAGE.toPath(), new File(folder, "DiamondFever.html").toPath());
        Files.write(new File(folder, "properties/en_US_NORMAL.uprop").toPath(), "no settings".getBytes("UTF-8"));
        game = GamePage.open(new File(folder, "DiamondFever.html"));
        // Polls for up to 20 seconds for the first line in the host's log.
        for (int i = 0; i < 1000 && game.host.log.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(logged("showDocument http://localhost:8123/diamondfever/error.html"));
        assertNull(game.applet.getProperties());
    }

    @Test
    public void aSettingMissingFromTheFileOpensTheErrorPage() throws Exception {
        File folder = Files.createTempDirectory("diamondfever").toFile();
        Files.copy(GamePage.PAGE.toPath(), new File(folder, "DiamondFever.html").toPath());
        String settings = new String(Files.readAllBytes(new File("target/classes/properties/en_US_NORMAL.uprop").toPath()), "UTF-8");
        File missing = new File(folder, "properties/en_US_NORMAL.uprop");
        missing.getParentFile().mkdirs();
        // Removing a single Integer element from an otherwise good file has the same effect as a
        // broken file.
        Files.write(missing.toPath(), settings.replace("<Integer id=\"WJJ9i2ZigzB83ZcuKly4ZpVN1n2\">400</Integer>", "").getBytes("UTF-8"));
        game = GamePage.open(new File(folder, "DiamondFever.html"));
        for (int i = 0; i < 1000 && game.host.log.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(game.host.log.toString(), logged("showDocument http://localhost:8123/diamondfever/error.html"));
        assertNull(game.applet.getProperties());
    }

    @Test
    public void theMayStartCheckRefusesWithoutTheServersWord() throws Exception {
        File folder = Files.createTempDirectory("diamondfever").toFile();
        // With checkMayStart set to true the game asks first; with no answer allowing the start,
        // the page goes to alreadystarted.html, and 200 ms later no loader has been made.
        String page = new String(Files.readAllBytes(GamePage.PAGE.toPath()), "UTF-8")
            .replace("<param name=\"background\"", "<param name=\"checkMayStart\" value=\"true\">\n<param name=\"background\"");
        Files.write(new File(folder, "DiamondFever.html").toPath(), page.getBytes("UTF-8"));
        copy(folder, "properties/en_US_NORMAL.uprop");
        game = GamePage.open(new File(folder, "DiamondFever.html"));
        for (int i = 0; i < 1000 && game.host.log.isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(logged("showDocument http://localhost:8123/diamondfever/alreadystarted.html _self"));
        Thread.sleep(200);
        assertNull("the game goes no further", game.applet.loader);
    }

    /**
     * Copies one built resource from target/classes into the folder, making parent folders as
     * needed.
     */
    static void copy(File folder, String path) throws Exception {
        File target = new File(folder, path);
        target.getParentFile().mkdirs();
        Files.copy(new File("target/classes", path).toPath(), target.toPath());
    }

    /** Stacks the column up to the top visible row, in colours that make no match. */
    static void fillToTheTop(GemBoard board, int column) {
        // Colours 0 and 1 alternate, so no three in the column match; the piece's 2, 3 and 4 match
        // neither them nor each other.
        for (int row = GemBoard.HIDDEN_ROWS; row < board.rows; row++) {
            board.cells[column][row] = row % 2;
        }
        board.getActivePiece().colors = new int[] { 2, 3, 4 };
    }

    boolean logged(String line) {
        // Scans under the log's lock because the game's threads add lines while tests poll; it
        // matches by prefix, so URLs whose query values vary can still be checked.
        synchronized (game.host.log) {
            for (int i = 0; i < game.host.log.size(); i++) {
                if (((String) game.host.log.get(i)).startsWith(line)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Searches the rectangle for a pixel of the given RGB with alpha masked off; the rectangle
     * must lie inside the image, or getRGB throws.
     */
    static boolean contains(BufferedImage image, int rgb, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                if ((image.getRGB(i, j) & 0xffffff) == rgb) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when every pixel of the rectangle has the same full ARGB value in both images.
     */
    static boolean same(BufferedImage a, BufferedImage b, int x, int y, int width, int height) {
        for (int i = x; i < x + width; i++) {
            for (int j = y; j < y + height; j++) {
                if (a.getRGB(i, j) != b.getRGB(i, j)) {
                    return false;
                }
            }
        }
        return true;
    }
}

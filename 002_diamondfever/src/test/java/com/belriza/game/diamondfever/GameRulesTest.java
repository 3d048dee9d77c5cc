/*
 * Checks the rules beneath the page: matches, piece moves and landing, colour turns, game over
 * from the hidden rows, level and state changes in GameController, the score's encoded form and
 * ConfigStore's refusals. Before each test the settings file in target/classes is loaded into
 * GameConfig's static values, and a fresh GemBoard of columnCount columns and startLevel +
 * HIDDEN_ROWS rows is made; the cell coordinates below treat row 15 as the lowest row. Only the
 * chain test opens the full page through GamePage.
 */
package com.belriza.game.diamondfever;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

/** The rules the jobs rest on: matching, chains, moving and landing, game over, levels, settings. */
public class GameRulesTest {
    /**
     * The build output folder as a URL, the code base ConfigStore reads properties/ from.
     */
    static final URL CODE_BASE = url(new File("target/classes"));
    GemBoard board;

    static URL url(File folder) {
        try {
            return folder.toURI().toURL();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void settings() throws Exception {
        new GameConfig().initialize(new ConfigStore(CODE_BASE, "properties/", "en", "US", "NORMAL"), new ScreenManager());
        board = new GemBoard(GameConfig.columnCount, GameConfig.startLevel + GemBoard.HIDDEN_ROWS);
    }

    /**
     * Writes one colour into each {column, row} pair.
     */
    void put(int color, int[][] cells) {
        for (int i = 0; i < cells.length; i++) {
            board.cells[cells[i][0]][cells[i][1]] = color;
        }
    }

    /**
     * Counts the cells findMatches marks; a cell in two runs is marked, and counted, once.
     */
    int matchedCount() {
        boolean[][] matched = board.findMatches();
        int count = 0;
        for (int c = 0; c < board.columns; c++) {
            for (int r = 0; r < board.rows; r++) {
                count += matched[c][r] ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void threeOrMoreInARowColumnOrDiagonalMatch() {
        put(1, new int[][] { { 0, 15 }, { 1, 15 }, { 2, 15 }, { 3, 15 } });
        assertEquals("a row of four", 4, matchedCount());
        board.clear();
        put(2, new int[][] { { 5, 13 }, { 5, 14 }, { 5, 15 } });
        assertEquals("a column", 3, matchedCount());
        board.clear();
        put(3, new int[][] { { 0, 13 }, { 1, 14 }, { 2, 15 } });
        assertEquals("a diagonal down", 3, matchedCount());
        board.clear();
        put(4, new int[][] { { 3, 15 }, { 4, 14 }, { 5, 13 } });
        assertEquals("a diagonal up", 3, matchedCount());
        board.clear();
        // Colour 5 at columns 0, 1 and 3 of row 15 is broken by colour 0 at column 2, and (4, 14)
        // pairs with nothing; adding colour 0 at (2, 14) and (2, 13) then makes a column of three.
        put(5, new int[][] { { 0, 15 }, { 1, 15 }, { 3, 15 }, { 4, 14 } });
        board.cells[2][15] = 0;
        assertEquals("two, or a gap of another colour, do not match", 0, matchedCount());
        put(0, new int[][] { { 2, 14 }, { 2, 13 } });
        assertEquals("crossing runs share a cell", 3, matchedCount());
    }

    @Test
    public void aPieceStopsAtWallsAndStacksAndLandsOnTop() {
        // A gem sits at (1, 15). With the piece in column 0, the wall refuses a left move; lowered
        // to 12 * startY + 1, the piece overlaps row 15, so that gem refuses a right move into
        // column 1.
        board.cells[1][15] = 1;
        FallingPiece piece = board.spawnPiece(GameConfig.startY / 2, GameConfig.startY, 1);
        piece.colors = new int[] { 0, 2, 3 };
        piece.column = 0;
        piece.enableLeftMove();
        board.update();
        assertEquals("the wall", 0, piece.column);
        piece.disableLeftMove();
        piece.y = 12 * GameConfig.startY + 1;
        piece.enableRightMove();
        board.update();
        assertEquals("the stack in the next column", 0, piece.column);
        piece.disableRightMove();
        // Dropped from the top of column 1, the piece lands at 12 * startY with its colours in
        // rows 12 to 14 above the gem; the board stays busy until settleColumns runs.
        piece.y = 0;
        piece.column = 1;
        for (int i = 0; i < 100 && board.getActivePiece() != null; i++) {
            board.update();
        }
        assertTrue(piece.landed);
        assertEquals(12 * GameConfig.startY, piece.y, 0);
        assertEquals(piece.colors[0], board.findCellAt(1, 12));
        assertEquals(piece.colors[2], board.findCellAt(1, 14));
        assertTrue("busy until settled", board.isBusy());
        board.settleColumns();
        assertFalse(board.isBusy());
        assertFalse(board.isGameOver());
    }

    @Test
    public void colorsCycleDownwards() {
        FallingPiece piece = board.spawnPiece(1, 1, 1);
        piece.colors = new int[] { 1, 2, 3 };
        // One turn moves each colour down one place and the bottom one to the top; three turns
        // restore the order.
        piece.rotateColors();
        assertEquals("3 1 2", piece.colors[0] + " " + piece.colors[1] + " " + piece.colors[2]);
        piece.rotateColors();
        piece.rotateColors();
        assertEquals("1 2 3", piece.colors[0] + " " + piece.colors[1] + " " + piece.colors[2]);
    }

    @Test
    public void gemsLeftInTheHiddenRowsEndTheGameUnlessTheyScore() {
        // Row 2 is in the hidden rows: a gem left there ends the game when the columns settle.
        board.cells[0][2] = 1;
        board.settleColumns();
        assertTrue(board.isGameOver());
        board.clear();
        put(1, new int[][] { { 0, 2 }, { 1, 2 }, { 2, 2 } });
        // Columns 0 and 2 alternate 2 and 3, and column 1 alternates 4 and 5, so nothing below row
        // 2 matches in a row, column or diagonal; only the row of colour 1 scores and is removed.
        for (int c = 0; c < 3; c++) {
            for (int r = 3; r < board.rows; r++) {
                board.cells[c][r] = 2 + r % 2 + 2 * (c % 2);
            }
        }
        board.settleColumns();
        assertEquals("scored", -1, board.findCellAt(1, 2));
        board.finishFloating();
        assertFalse(board.isBusy());
        assertFalse(board.isGameOver());
    }

    @Test
    public void levelsRiseEachScoreStepAndPauseOrQuitOnlyInPlay() {
        // In state 1 both the pause and the quit request are ignored.
        GameController controller = new GameController();
        controller.reset();
        controller.requestPause();
        controller.requestQuit();
        assertEquals("not while revealing", 1, controller.getState());
        controller.advanceState();
        controller.update();
        assertEquals(3, controller.getState());
        // The score is one below two steps; after the match and the move the level is 3, two steps
        // up at once.
        controller.getScore().setValue(2 * GameConfig.scoreStep - 1);
        controller.onMatchScored(0, 0, 0, 1);
        controller.onMoveMade(1);
        assertEquals("two steps at once", 3, controller.getLevel().getValue());
        // In play, quit sets the question flag and state 8; resume does nothing there and only
        // takes state 10 to 11, clearing the flag.
        controller.requestQuit();
        assertTrue(controller.isQuitAsked());
        assertEquals(8, controller.getState());
        controller.resume();
        assertEquals("resumes only from the question", 8, controller.getState());
        controller.setState(10);
        controller.resume();
        assertEquals(11, controller.getState());
        assertFalse(controller.isQuitAsked());
    }

    @Test
    public void aFallThatLinesUpGemsScoresTheNextChainStepDouble() throws Exception {
        GamePage game = GamePage.open().loaded().playing();
        try {
            GemBoard board = game.board();
            // The piece {0, 1, 4} in column 0 lands its 4 in row 15 next to two more 4s: three
            // gems, 3 * frameRate. The cells above fall one row, putting colour 2 at (1, 14), (2,
            // 14) and (3, 14): a second match of three scored double, 3 * 2 * frameRate, after
            // which (1, 14) is empty, 3 has fallen to (1, 15) and 1 stays at (3, 15).
            board.cells[1][15] = 4;
            board.cells[2][15] = 4;
            board.cells[1][14] = 3;
            board.cells[2][14] = 5;
            board.cells[1][13] = 2;
            board.cells[2][13] = 2;
            board.cells[3][15] = 1;
            board.cells[3][14] = 2;
            FallingPiece piece = board.getActivePiece();
            piece.column = 0;
            piece.colors = new int[] { 0, 1, 4 };
            game.dropPiece();
            assertEquals(3 * GameConfig.frameRate, game.controller().getScore().getValue());
            game.tick(GameConfig.screenHeight + 20);
            assertEquals(3 * GameConfig.frameRate + 3 * 2 * GameConfig.frameRate, game.controller().getScore().getValue());
            game.tick(GameConfig.screenHeight + 20);
            assertEquals(-1, board.findCellAt(1, 14));
            assertEquals(3, board.findCellAt(1, 15));
            assertEquals(1, board.findCellAt(3, 15));
        } finally {
            game.close();
        }
    }

    @Test
    public void theScoreTravelsAsValueXorSharedWordAndPosition() {
        // 1234 plus 6 is 1240; describe() gives the value XORed with sharedWord(position), an 'i',
        // then the position, and XORing again with the same word gives 1240 back.
        ElapsedTimer score = new ElapsedTimer();
        score.setValue(1234);
        score.add(6);
        String[] parts = score.describe().split("i");
        int position = Integer.parseInt(parts[1]);
        assertEquals(1240, Integer.parseInt(parts[0]) ^ ElapsedTimer.sharedWord(position));
    }

    @Test
    public void badSettingsFilesAreRefused() throws Exception {
        // Each refusal is checked on a file that differs from the good one by a single change;
        // String.replace changes every occurrence.
        File folder = Files.createTempDirectory("diamondfever").toFile();
        new File(folder, "properties").mkdir();
        String good = new String(Files.readAllBytes(new File("target/classes/properties/en_US_NORMAL.uprop").toPath()), "UTF-8");
        Files.write(new File(folder, "properties/en_GB_NORMAL.uprop").toPath(), good.getBytes("UTF-8"));
        // The file exists only as en_GB, and the store refuses that country.
        expectRefused(url(folder), PropertyMessages.errInvalidCountry, "en", "GB");
        // write creates the en_US file the first time and overwrites it after that.
        write(folder, good.replace("xsd\"", "xml\""));
        expectRefused(url(folder), PropertyMessages.errInvalidSchemaLocation);
        write(folder, good.replace("</Properties>", "<Text id=\"x\">1</Text></Properties>"));
        expectRefused(url(folder), PropertyMessages.errUnexpectedToken);
        // A bad Boolean value passes construction and fails only when that id is read; an absent
        // id fails on read too.
        write(folder, good.replace(">false</Boolean>", ">maybe</Boolean>"));
        ConfigStore store = new ConfigStore(url(folder), "properties/", "en", "US", "NORMAL");
        try {
            store.getBoolean("QkfwLZYN45e2Z03S6W1Zv4oGE2");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(PropertyMessages.errInvalidBoolean));
        }
        try {
            store.getInt("no such id");
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(PropertyMessages.errIdNotFound));
        }
    }

    static void write(File folder, String settings) throws Exception {
        Files.write(new File(folder, "properties/en_US_NORMAL.uprop").toPath(), settings.getBytes("UTF-8"));
    }

    static void expectRefused(URL codeBase, String message) {
        expectRefused(codeBase, message, "en", "US");
    }

    /**
     * The message must start with the expected text; anything after it is allowed.
     */
    static void expectRefused(URL codeBase, String message, String language, String country) {
        try {
            new ConfigStore(codeBase, "properties/", language, country, "NORMAL");
            fail("accepted");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith(message));
        }
    }
}

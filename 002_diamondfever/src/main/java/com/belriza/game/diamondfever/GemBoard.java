package com.belriza.game.diamondfever;

import java.util.Random;
import java.util.Vector;

/**
 * The game board: columns by rows of cells holding a colour index, or -1 when empty. The top
 * HIDDEN_ROWS rows lie above the visible board. A landed piece is settled: runs of at least
 * GameConfig.comboLimit equal colours in a row, column or diagonal score and leave the grid at
 * once (onMatchScored, then onMoveMade); once their effects are done (finishFloating) the cells
 * above a gap are lifted (onCellCleared) and put down one row lower (clearCell), step by step
 * (finishClearing), until nothing falls; then the board is checked again for the next chain
 * step. The board is busy from landing until it has settled; cells left in the hidden rows then
 * end the game.
 */
public class GemBoard {
    public static final int HIDDEN_ROWS = 3;
    public int columns;
    public int rows;
    public int[][] cells;
    private Vector listeners = new Vector();
    private FallingPiece activePiece;
    private int chain;
    private int fallingCount;
    private boolean busy;
    private boolean gameOver;
    public Random random = new Random();

    public GemBoard(int columns, int rows) {
        this.columns = columns;
        this.rows = rows;
        cells = new int[columns][rows];
        clear();
    }

    public void clear() {
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                cells[column][row] = -1;
            }
        }
        activePiece = null;
        busy = false;
        gameOver = false;
        fallingCount = 0;
    }

    public void addListener(GameListener listener) {
        if (!listeners.contains(listener)) {
            listeners.addElement(listener);
        }
    }

    public void removeListener(GameListener listener) {
        listeners.removeElement(listener);
    }

    private GameListener listener(int i) {
        return (GameListener) listeners.elementAt(i);
    }

    /** The colour index at the cell, or -1 when it is empty or outside the board. */
    public int findCellAt(int column, int row) {
        if (column < 0 || column >= columns || row < 0 || row >= rows) {
            return -1;
        }
        return cells[column][row];
    }

    /** True when the column lies on the board and the rows from top to bottom are empty. */
    public boolean isFree(int column, int topRow, int bottomRow) {
        if (column < 0 || column >= columns || bottomRow >= rows) {
            return false;
        }
        for (int row = Math.max(topRow, 0); row <= bottomRow; row++) {
            if (cells[column][row] >= 0) {
                return false;
            }
        }
        return true;
    }

    /** The first occupied row at or below fromRow in the column, or rows when there is none. */
    public int findStackTop(int column, int fromRow) {
        for (int row = Math.max(fromRow, 0); row < rows; row++) {
            if (cells[column][row] >= 0) {
                return row;
            }
        }
        return rows;
    }

    public FallingPiece getActivePiece() {
        return activePiece;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isGameOver() {
        return gameOver;
    }

    /** A new piece of random colours in the middle column, above the visible rows. */
    public FallingPiece spawnPiece(double speed, double fastSpeed, int moveDelay) {
        int[] colors = new int[FallingPiece.LENGTH];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = random.nextInt(GameConfig.maxLevels);
        }
        activePiece = new FallingPiece(this, colors, columns / 2, speed, fastSpeed, moveDelay);
        for (int i = 0; i < listeners.size(); i++) {
            listener(i).onPieceSpawned(activePiece);
        }
        return activePiece;
    }

    /** Moves the active piece; when it lands its gems go on the board. */
    public void update() {
        if (activePiece == null || !activePiece.update()) {
            return;
        }
        FallingPiece piece = activePiece;
        activePiece = null;
        busy = true;
        chain = 0;
        int top = piece.getTopRow();
        for (int i = 0; i < FallingPiece.LENGTH; i++) {
            cells[piece.column][top + i] = piece.colors[i];
            for (int l = 0; l < listeners.size(); l++) {
                listener(l).onCellPlaced(piece.colors[i], piece.column, top + i);
            }
        }
        for (int l = 0; l < listeners.size(); l++) {
            listener(l).onPieceLanded();
        }
    }

    /** Scores the matches on the board, or ends the move when there are none. */
    public void settleColumns() {
        boolean[][] matched = findMatches();
        int count = 0;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                if (matched[column][row]) {
                    count++;
                }
            }
        }
        if (count == 0) {
            if (chain == 0) {
                for (int l = 0; l < listeners.size(); l++) {
                    listener(l).onMoveMade(0);
                }
            }
            finishMove();
            return;
        }
        chain++;
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                if (matched[column][row]) {
                    int color = cells[column][row];
                    cells[column][row] = -1;
                    for (int l = 0; l < listeners.size(); l++) {
                        listener(l).onMatchScored(color, column, row, chain);
                    }
                }
            }
        }
        for (int l = 0; l < listeners.size(); l++) {
            listener(l).onMoveMade(chain);
        }
    }

    /** Marks every cell in a run of at least comboLimit equal colours. */
    public boolean[][] findMatches() {
        boolean[][] matched = new boolean[columns][rows];
        int[][] directions = { { 1, 0 }, { 0, 1 }, { 1, 1 }, { 1, -1 } };
        int length = Math.max(GameConfig.comboLimit, 2);
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < rows; row++) {
                int color = cells[column][row];
                if (color < 0) {
                    continue;
                }
                for (int d = 0; d < directions.length; d++) {
                    int dx = directions[d][0];
                    int dy = directions[d][1];
                    // Only the start of a run counts it.
                    if (findCellAt(column - dx, row - dy) == color) {
                        continue;
                    }
                    int run = 1;
                    while (findCellAt(column + dx * run, row + dy * run) == color) {
                        run++;
                    }
                    if (run >= length) {
                        for (int i = 0; i < run; i++) {
                            matched[column + dx * i][row + dy * i] = true;
                        }
                    }
                }
            }
        }
        return matched;
    }

    /** The scored cells are gone: the cells above the gaps start to fall. */
    public void finishFloating() {
        if (!dropStep()) {
            settleColumns();
        }
    }

    /** Puts a falling cell down one row below where it was lifted. */
    public void clearCell(int colorIndex, int column, int row) {
        if (row + 1 < rows) {
            cells[column][row + 1] = colorIndex;
        }
        fallingCount--;
    }

    /** Every lifted cell is down: the next row step, or the next chain step. */
    public void finishClearing() {
        if (!dropStep()) {
            settleColumns();
        }
    }

    /** Lifts every cell that has a gap below it; returns false when none has. */
    private boolean dropStep() {
        fallingCount = 0;
        for (int column = 0; column < columns; column++) {
            boolean gapBelow = false;
            for (int row = rows - 1; row >= 0; row--) {
                int color = cells[column][row];
                if (color < 0) {
                    gapBelow = true;
                } else if (gapBelow) {
                    cells[column][row] = -1;
                    fallingCount++;
                    for (int l = 0; l < listeners.size(); l++) {
                        listener(l).onCellCleared(color, column, row);
                    }
                }
            }
        }
        if (fallingCount > 0) {
            for (int l = 0; l < listeners.size(); l++) {
                listener(l).onColumnsDropped();
            }
        }
        return fallingCount > 0;
    }

    private void finishMove() {
        for (int column = 0; column < columns; column++) {
            for (int row = 0; row < HIDDEN_ROWS; row++) {
                if (cells[column][row] >= 0) {
                    gameOver = true;
                }
            }
        }
        busy = false;
    }
}

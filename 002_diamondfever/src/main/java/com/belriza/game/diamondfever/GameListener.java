package com.belriza.game.diamondfever;

/**
 * Events of the game board. For a match, onMatchScored comes for each scored cell before the
 * onMoveMade of that move.
 */
public interface GameListener {
    /** A cell was lifted off the board to fall one row; clearCell puts it down again. */
    public void onCellCleared(int colorIndex, int column, int row);

    public void onColumnsDropped();

    /** A cell of a match; count is the chain step of the move, 1 for the first match. */
    public void onMatchScored(int colorIndex, int column, int row, int count);

    /** A move ended a step: count is its chain step, 0 when nothing matched. */
    public void onMoveMade(int count);

    public void onCellPlaced(int colorIndex, int column, int row);

    public void onPieceLanded();

    public void onPieceSpawned(FallingPiece piece);
}

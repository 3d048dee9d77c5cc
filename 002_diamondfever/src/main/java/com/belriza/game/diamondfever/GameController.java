package com.belriza.game.diamondfever;

/**
 * Runs a round through numbered states: 0 idle, 1 reveal, 2 start (first piece), 3 play, 4 to 7
 * game over (7 shows the result), 8 to 12 pause or quit question (10 waits for the answer, 12
 * returns to play), 13 leave; the piece is hidden while the board is covered. It spawns the
 * pieces, keeps the score, which gains chain step times GameConfig.frameRate for each scored
 * cell, and raises the level each GameConfig.scoreStep points. A piece falls
 * GameConfig.gravityScale pixels per update, plus GameConfig.difficultyScale for each level above
 * the first, or GameConfig.jumpForce while fast fall is held; a held sideways move repeats every
 * GameConfig.delayFrames updates.
 */
public class GameController implements GameListener {
    private GemBoard board;
    private ElapsedTimer score = new ElapsedTimer();
    private ElapsedTimer level = new ElapsedTimer();
    private int state = 0;
    private boolean quitAsked = false;

    public GameController() {
        board = new GemBoard(GameConfig.columnCount, GameConfig.startLevel + GemBoard.HIDDEN_ROWS);
        board.addListener(this);
        level.setValue(1);
    }

    /** A new round: empty board, score 0, level 1, and the reveal state. */
    public void reset() {
        board.clear();
        score.setValue(0);
        level.setValue(1);
        quitAsked = false;
        state = 1;
    }

    public void update() {
        switch (state) {
            case 2:
                spawn();
                state = 3;
                break;
            case 3:
                board.update();
                if (board.getActivePiece() == null && !board.isBusy()) {
                    if (board.isGameOver()) {
                        state = 4;
                    } else {
                        spawn();
                    }
                }
                break;
        }
    }

    private void spawn() {
        double speed = GameConfig.gravityScale + GameConfig.difficultyScale * (level.getValue() - 1);
        board.spawnPiece(speed, GameConfig.jumpForce, GameConfig.delayFrames);
    }

    public void advanceState() {
        switch (state) {
            case 7:
                state = 13;
                break;
            case 12:
                hidePiece(false);
                state = 3;
                break;
            default:
                state++;
                break;
        }
    }

    public void setState(int newState) {
        state = newState;
    }

    public int getState() {
        return state;
    }

    public GemBoard getBoard() {
        return board;
    }

    /** True while the quit question is asked. */
    public boolean isQuitAsked() {
        return quitAsked;
    }

    public ElapsedTimer getScore() {
        return score;
    }

    public ElapsedTimer getLevel() {
        return level;
    }

    public void requestPause() {
        if (state == 3) {
            hidePiece(true);
            state = 8;
        }
    }

    private void hidePiece(boolean hidden) {
        if (board.getActivePiece() != null) {
            board.getActivePiece().hidden = hidden;
        }
    }

    /** Asks whether to quit: the pause states with the quit question. */
    public void requestQuit() {
        if (state == 3) {
            hidePiece(true);
            quitAsked = true;
            state = 8;
        }
    }

    public void resume() {
        if (state == 10) {
            quitAsked = false;
            state = 11;
        }
    }

    public void onMatchScored(int colorIndex, int column, int row, int count) {
        score.add(count * GameConfig.frameRate);
    }

    public void onMoveMade(int count) {
        while (GameConfig.scoreStep > 0 && score.getValue() >= level.getValue() * GameConfig.scoreStep) {
            level.add(1);
        }
    }

    public void onCellCleared(int colorIndex, int column, int row) {
    }

    public void onColumnsDropped() {
    }

    public void onCellPlaced(int colorIndex, int column, int row) {
    }

    public void onPieceLanded() {
    }

    public void onPieceSpawned(FallingPiece piece) {
    }
}

package com.belriza.game.diamondfever;

/**
 * The falling piece: a column of three gems, listed top to bottom. y is the pixel offset of its
 * top from the board's top row (hidden rows included). It falls speed pixels per update, or
 * fastSpeed while fast fall is held, and moves one column sideways on the next update, also
 * when the key was let go before it, and then every moveDelay updates while a move is held. It
 * lands on the update after it came to rest.
 */
public class FallingPiece {
    public static final int LENGTH = 3;
    public GemBoard board;
    public int[] colors;
    public int column;
    public double y;
    public double speed;
    public double fastSpeed;
    public int moveDelay;
    public boolean fastFall;
    public boolean leftMove;
    public boolean rightMove;
    public int moveTicks;
    /** The side (-1 or 1) of a move pressed since the last update, made even if let go already. */
    public int pressedMove;
    public boolean landed;
    /** Set while the board is covered for a pause or the quit question. */
    public boolean hidden;

    public FallingPiece(GemBoard board, int[] colors, int column, double speed, double fastSpeed, int moveDelay) {
        this.board = board;
        this.colors = colors;
        this.column = column;
        this.speed = speed;
        this.fastSpeed = fastSpeed;
        this.moveDelay = Math.max(moveDelay, 1);
    }

    /** Cycles the colours down one place; the bottom gem goes to the top. */
    public void rotateColors() {
        int bottom = colors[LENGTH - 1];
        for (int i = LENGTH - 1; i > 0; i--) {
            colors[i] = colors[i - 1];
        }
        colors[0] = bottom;
    }

    public void startFastFall() {
        fastFall = true;
    }

    public void stopFastFall() {
        fastFall = false;
    }

    public void enableLeftMove() {
        leftMove = true;
        moveTicks = 0;
        pressedMove = -1;
    }

    public void disableLeftMove() {
        leftMove = false;
    }

    public void enableRightMove() {
        rightMove = true;
        moveTicks = 0;
        pressedMove = 1;
    }

    public void disableRightMove() {
        rightMove = false;
    }

    public int getTopRow() {
        return (int) y / GameConfig.startY;
    }

    /** The lowest row the piece overlaps, also when it is between rows. */
    public int getBottomRow() {
        return ((int) Math.ceil(y) + LENGTH * GameConfig.startY - 1) / GameConfig.startY;
    }

    /** One update; returns true when the piece landed. */
    public boolean update() {
        if (landed) {
            return true;
        }
        int side = leftMove != rightMove ? (leftMove ? -1 : 1) : pressedMove;
        pressedMove = 0;
        if (side != 0) {
            if (moveTicks == 0) {
                int target = column + side;
                if (board.isFree(target, getTopRow(), getBottomRow())) {
                    column = target;
                }
            }
            moveTicks = (moveTicks + 1) % moveDelay;
        }
        double restY = (board.findStackTop(column, getBottomRow()) - LENGTH) * GameConfig.startY;
        if (y >= restY) {
            y = restY;
            landed = true;
            return true;
        }
        y = Math.min(y + (fastFall ? Math.max(fastSpeed, speed) : speed), restY);
        return false;
    }
}

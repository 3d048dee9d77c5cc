package com.belriza.game.diamondfever;

/**
 * A board cell being animated: falling one row or fading after a match. tick is the animation
 * step, counting from 0; value is the points the cell scored.
 */
public class CellEffect {
    public int colorIndex;
    public int column;
    public int row;
    public int value;
    public int tick;
    public CellSprite sprite;

    public CellEffect(int colorIndex, int column, int row, int value, CellSprite sprite) {
        this.colorIndex = colorIndex;
        this.column = column;
        this.row = row;
        this.value = value;
        this.tick = 0;
        this.sprite = sprite;
    }

    public void dispose() {
        if (sprite != null) {
            sprite.dispose();
            sprite = null;
        }
    }
}

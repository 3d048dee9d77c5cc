package com.belriza.game.snake;

/**
 * A MessageBox that shows a number. setValue shows it at once; setNumber counts the shown number
 * toward it, a step each update.
 */
public class Label extends MessageBox
{
    public int value;
    public int shown;

    public Label(String props) {
        super("", props);
    }

    public void setValue(int number) {
        value = number;
        shown = number;
        setText(String.valueOf(number));
    }

    public void setNumber(int number) {
        value = number;
    }

    public boolean update() {
        if (shown != value) {
            // The step grows with the distance, so large jumps still end within a few ticks.
            int step = Math.max(1, Math.abs(value - shown) / 4);
            shown += shown < value ? step : -step;
            setText(String.valueOf(shown));
        }
        return super.update();
    }
}

/*
 * Keeps a running score in a Board counter added to the inherited counters list, and shows score
 * pop-ups as animated text labels on the game board. The two fonts are static and shared by all
 * instances.
 */
package com.belriza.game.twoofakind;

public class ScoredGameBase extends GameBase {
	private Board scoreCounter = new Board();
	private long startTime;

	private static BitmapFont textStyle;
	private static BitmapFont titleStyle;

	public ScoredGameBase() {
		counters.addElement(scoreCounter);
		// Only the first construction builds each font; later instances reuse the same static
		// objects.
		if (textStyle == null) {
			textStyle = new BitmapFont(Constants.TEXT_FONT_NAME, Constants.TEXT_FONT_SIZE);
			textStyle.setSpacing(Constants.TEXT_SPACING);
			textStyle.setSpaceWidth(Constants.TEXT_SPACE_WIDTH);
		}

		if (titleStyle == null) {
			titleStyle = new BitmapFont(Constants.TITLE_FONT_NAME, Constants.TITLE_FONT_SIZE);
			titleStyle.setSpacing(Constants.TITLE_SPACING);
			titleStyle.setSpaceWidth(Constants.TITLE_SPACE_WIDTH);
		}
	}

	public void showFloatingText(String msg, int px, int py) {
		AnimatedTextLabel message = new AnimatedTextLabel(gameBoard, msg, textStyle, 4, Constants.FLOAT_TEXT_FRAME_DELAY, Constants.FLOAT_TEXT_COLOR);
		message.setPosition(px, py + Constants.FLOAT_TEXT_OFFSET_Y);

		// The label is moved 50 pixels upward from where it was placed while the fade and color
		// effects run on it.
		MoveEffect.apply(message, px, py + Constants.FLOAT_TEXT_OFFSET_Y - 50, 0.02f, 1).setLooping(true);
		FadeEffect.apply(message, 50, 2);
		ColorEffect.apply(message, 255, 0, 0.05f, 4);
		gameBoard.add(message);
	}

	public int getScore() {
		return scoreCounter.getValue();
	}

	/**
	 * The change is added to the current value, so a negative dt lowers the score.
	 */
	public void addScore(int dt) {
		scoreCounter.setValue(scoreCounter.getValue() + dt);
	}

	public void resetScore() {
		scoreCounter.setValue(0);
	}

	public void setStartTime(long t) {
		startTime = t;
	}
}

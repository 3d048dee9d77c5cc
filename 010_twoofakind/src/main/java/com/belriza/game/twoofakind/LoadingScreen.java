package com.belriza.game.twoofakind;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * The first scene: a progress bar while the assets load. Once the game is ready (finish), it moves
 * on to the next scene; when the game comes back round to it, it passes straight on.
 */
public class LoadingScreen extends Scene {
	public static String TEXT = "Loading...";
	private GameApplet applet;
	private int total;
	private int done;
	private boolean finished;

	public LoadingScreen(GameApplet applet) {
		super("LoadingScreen");
		this.applet = applet;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void advance() {
		done++;
	}

	public void finish() {
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public void tickFrame() {
		if (finished) {
			applet.getSceneManager().nextScene();
		}
	}

	public void paint(Graphics g) {
		int w = applet.getSize().width;
		int h = applet.getSize().height;
		g.setColor(applet.getBackground());
		g.fillRect(0, 0, w, h);
		g.setColor(Color.white);
		FontMetrics metrics = g.getFontMetrics();
		g.drawString(TEXT, (w - metrics.stringWidth(TEXT)) / 2, h / 2 - 12);
		int barWidth = w / 2;
		g.drawRect((w - barWidth) / 2, h / 2, barWidth, 10);
		int filled = total > 0 ? barWidth * done / total : 0;
		g.fillRect((w - barWidth) / 2, h / 2, filled, 10);
	}
}

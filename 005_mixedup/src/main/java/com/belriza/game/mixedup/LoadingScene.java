package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.Image;

/**
 * Shown while the resources load: the three logo pictures, a bar and a percent text that fill as
 * the items come in. Once loading is complete and it has been shown for at least the minimum
 * time, it removes itself and the first screen of the game comes.
 */
public class LoadingScene extends Screen {
	private GameApplet applet;
	private Image[] logos = new Image[3];
	private TextLabel progressText;
	private int total;
	private int done;
	private boolean complete;
	private long shownAt;

	public LoadingScene(GameApplet applet) {
		super("Loading");
		this.applet = applet;
	}

	public void createBoard() {
		String[] names = {GameConfig.base12, GameConfig.base13, GameConfig.base14};
		for (int i = 0; i < names.length; i++) {
			if (names[i] != null) {
				logos[i] = applet.getImage(applet.getCodeBase(), names[i]);
			}
		}
		progressText = new TextLabel("", GameConfig.base15);
	}

	public void setTotal(int value) {
		total = value;
		done = 0;
		invalidate();
	}

	public void step() {
		done++;
		invalidate();
	}

	public void complete() {
		complete = true;
		done = total;
		invalidate();
	}

	public int getPercent() {
		return total > 0 ? done * 100 / total : complete ? 100 : 0;
	}

	public void start() {
		shownAt = System.currentTimeMillis();
	}

	public void stop() {
	}

	public void onIdle() {
	}

	public void update() {
		if (complete && System.currentTimeMillis() - shownAt >= GameConfig.baseLong1) {
			SceneCycler renderer = applet.getRenderer();
			renderer.removeByName(name);
			try {
				renderer.goFirst();
			} catch (Exception e) {
				// Nothing to show: the game's screens were not added.
			}
		}
	}

	public void paint(Graphics g) {
		if (!isDirty()) {
			return;
		}
		int w = applet.getSize().width;
		int h = applet.getSize().height;
		g.setColor(GameConfig.baseColor1 != null ? GameConfig.baseColor1 : applet.getBackground());
		g.fillRect(0, 0, w, h);
		java.awt.Point[] points = {GameConfig.basePoint1, GameConfig.basePoint2, GameConfig.basePoint3};
		for (int i = 0; i < logos.length; i++) {
			if (logos[i] != null && points[i] != null) {
				g.drawImage(logos[i], points[i].x, points[i].y, applet);
			}
		}
		if (GameConfig.baseColor2 != null) {
			g.setColor(GameConfig.baseColor2);
			g.drawRect(w / 4 - 2, h * 3 / 4 - 2, w / 2 + 3, 11);
			g.fillRect(w / 4, h * 3 / 4, w / 2 * getPercent() / 100, 8);
		}
		if (GameConfig.base11 != null) {
			progressText.setText(MessageFormatter.formatMessageSingle(GameConfig.base11, new Integer(getPercent())));
			progressText.paint(g);
		}
	}
}

package com.belriza.game.twoofakind;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
 * One screen of the game. init builds it; the SceneManager enters and leaves it and, once left,
 * destroys it, so it is built again when it comes round next. update runs one frame.
 */
public abstract class Scene implements FocusListener, KeyListener, MouseListener, MouseMotionListener {
	/** The scene's name, for logs. */
	public String name;
	private boolean built;
	/** The board screen that invalidate redraws whole; set by the game that creates the scene. */
	public GameContext screen;
	/** Shows a page between levels when the game is hosted. */
	public AdOverlay overlay = new AdOverlay();

	public Scene(String name) {
		this.name = name;
	}

	public void init() {
		buildScene();
		built = true;
	}

	public boolean isBuilt() {
		return built;
	}

	/** Runs destroyScene once. */
	public void destroy() {
		if (built) {
			built = false;
			destroyScene();
		}
	}

	public void update() {
		tickFrame();
	}

	/** Makes the next paint redraw the whole scene. */
	public void invalidate() {
		if (screen != null) {
			screen.invalidateAll();
		}
	}

	public abstract void paint(Graphics g);

	public void buildScene() {
	}

	public void tickFrame() {
	}

	public void onShow() {
	}

	public void onEnter() {
	}

	public void onExit() {
	}

	public void onLeave() {
	}

	public void destroyScene() {
	}

	public void focusGained(FocusEvent event) {
	}

	public void focusLost(FocusEvent event) {
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}

	public void mouseClicked(MouseEvent event) {
	}

	public void mousePressed(MouseEvent event) {
	}

	public void mouseReleased(MouseEvent event) {
	}

	public void mouseEntered(MouseEvent event) {
	}

	public void mouseExited(MouseEvent event) {
	}

	public void mouseDragged(MouseEvent event) {
	}

	public void mouseMoved(MouseEvent event) {
	}
}

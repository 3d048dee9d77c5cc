package com.belriza.game.mixedup;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * A screen the SceneCycler holds. Its hooks: createBoard when it is added, start when shown,
 * stop when left, onIdle when removed, update on each tick of the game clock and paint on each
 * frame. Its child nodes are ticked after update and painted over paint in zOrder. A frame
 * paints only what is dirty; a dirty screen paints everything again.
 */
public abstract class Screen extends UiNode implements ChildContainer, MouseListener, KeyListener {
	public String name;

	public Screen(String name) {
		this.name = name;
	}

	public abstract void createBoard();

	public abstract void start();

	public abstract void stop();

	public abstract void onIdle();

	public abstract void update();

	public abstract void paint(Graphics g);

	public void attach() {
		createBoard();
	}

	public void show() {
		start();
		invalidate();
	}

	public void show(Object param) {
		show();
	}

	public void hide() {
		stop();
	}

	public void dispose() {
		onIdle();
		detachAll();
	}

	public synchronized void detachAll() {
		for (int i = 0; i < children.size(); i++) {
			((UiNode)children.elementAt(i)).parent = null;
		}
		children.removeAllElements();
	}

	public synchronized void addChild(UiNode node) {
		super.addChild(node);
		invalidate();
	}

	public void redraw() {
		update();
		synchronized (this) {
			tick();
		}
	}

	public synchronized void render(Graphics g) {
		UiNode[] list = new UiNode[children.size()];
		children.copyInto(list);
		// Lowest zOrder first, so higher nodes paint over lower ones.
		for (int i = 1; i < list.length; i++) {
			UiNode node = list[i];
			int j = i - 1;
			for (; j >= 0 && list[j].zOrder > node.zOrder; j--) {
				list[j + 1] = list[j];
			}
			list[j + 1] = node;
		}
		if (dirty) {
			for (int i = 0; i < list.length; i++) {
				list[i].dirty = true;
			}
		}
		paint(g);
		for (int i = 0; i < list.length; i++) {
			list[i].paint(g);
			list[i].dirty = false;
		}
		dirty = false;
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseClicked(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}
}

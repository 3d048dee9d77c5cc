package com.belriza.game.caramba;

import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * A screen of the game. It draws itself (paint or render), then the elements laid over it
 * (status boxes, transition effects). Input callbacks are empty until a scene overrides them;
 * button events go on to the listener set with setListener.
 */
public class Scene implements ScreenView, SceneListener, KeyListener, MouseListener,
		MouseMotionListener, FocusListener
{
	private String name;
	private final Vector elements = new Vector();
	private Scene nextScreen;
	private SceneListener listener;
	public boolean invalid;

	public Scene(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void addScreen(Element element)
	{
		elements.addElement(element);
	}

	/** Lays an effect over the scene, replacing the one on the same layer. */
	public synchronized void setOverlay(Effect effect)
	{
		int i = indexOfLayer(effect.getLayer());
		if (i >= 0)
			elements.removeElementAt(i);
		elements.addElement(effect);
	}

	/**
	 * Drops the finished effects and returns the index of the element on the layer, or -1 once
	 * there is none.
	 */
	public synchronized int stepOverlay(int layer)
	{
		for (int i = elements.size() - 1; i >= 0; i--)
		{
			if (((Element) elements.elementAt(i)).isFinished())
				elements.removeElementAt(i);
		}
		return indexOfLayer(layer);
	}

	private int indexOfLayer(int layer)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			Element e = (Element) elements.elementAt(i);
			if (e instanceof Effect && e.getLayer() == layer)
				return i;
		}
		return -1;
	}

	public Scene getNextScreen()
	{
		return nextScreen;
	}

	public void setNextScreen(Scene next)
	{
		nextScreen = next;
	}

	public void setListener(SceneListener listener)
	{
		this.listener = listener;
	}

	public void draw(Graphics g)
	{
		paint(g);
		render(g);
		Element[] list;
		synchronized (this)
		{
			list = new Element[elements.size()];
			elements.copyInto(list);
		}
		for (int i = 0; i < list.length; i++)
			list[i].render(g);
		invalid = false;
	}

	public void screenChanged()
	{
		update();
	}

	public void invalidate()
	{
		invalid = true;
	}

	/** Called when the scene becomes the active one. */
	public void show()
	{
		onShow();
		enter();
	}

	/** Called when the scene stops being the active one. */
	public void hide()
	{
		exit();
		onHide();
		onExit();
	}

	public void update()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void render(Graphics g)
	{
	}

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public void onExit()
	{
	}

	public void enter()
	{
	}

	public void exit()
	{
	}

	public void onPause()
	{
	}

	public void onOpened(Control control)
	{
		if (listener != null)
			listener.onOpened(control);
	}

	public void onClosed(Control control)
	{
		if (listener != null)
			listener.onClosed(control);
	}

	public void onChanged(Control control)
	{
		if (listener != null)
			listener.onChanged(control);
	}

	public void keyPressed(KeyEvent e)
	{
	}

	public void keyReleased(KeyEvent e)
	{
	}

	public void keyTyped(KeyEvent e)
	{
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
	}
}

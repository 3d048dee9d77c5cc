package com.belriza.game.mahjongg2;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

/**
 * A screen made of drawables. Each tick runs update, onTick and then the drawables' update; each
 * frame runs paint, then the visible drawables' paint. start and stop run when the registry shows
 * and leaves the scene; onTimeout when a scene shown in front of it closes.
 */
public class Scene extends Screen implements KeyListener, MouseListener, MouseMotionListener
{
	public String name;
	public boolean backgroundEnabled = true;
	/** the registry that shows this scene, and scenes in front of it */
	public ObjectRegistry registry;
	public Vector drawables = new Vector();
	public boolean repaintAll = true;

	public Scene(String name)
	{
		this.name = name;
	}

	public void setup()
	{
		drawables.removeAllElements();
		repaintAll = true;
	}

	public void addDrawable(Drawable drawable)
	{
		if (!drawables.contains(drawable))
			drawables.addElement(drawable);
		refreshLayout();
	}

	public void addSprite(Drawable drawable)
	{
		addDrawable(drawable);
	}

	public void close()
	{
		drawables.removeAllElements();
	}

	public void resetScene()
	{
		drawables.removeAllElements();
		repaintAll = true;
	}

	public void refreshLayout()
	{
		repaintAll = true;
	}

	public void setRepaint(boolean flag)
	{
		repaintAll = flag;
	}

	public void invalidate()
	{
		refreshLayout();
	}

	public void refresh()
	{
		update();
		onTick();
		for (int i = 0; i < drawables.size(); i++)
		{
			Drawable drawable = (Drawable)drawables.elementAt(i);
			drawable.update();
			if (drawable.done && drawables.removeElement(drawable))
				i--;
		}
	}

	public void draw(Graphics g)
	{
		paint(g);
		for (int i = 0; i < drawables.size(); i++)
		{
			Drawable drawable = (Drawable)drawables.elementAt(i);
			if (drawable.visible)
				drawable.paint(g);
		}
		repaintAll = false;
	}

	public void start()
	{
	}

	public void stop()
	{
	}

	public void update()
	{
	}

	public void onTick()
	{
	}

	public void paint(Graphics g)
	{
	}

	public void onTimeout()
	{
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
}

package com.belriza.game.caramba;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * A button. State 0 normal, 1 highlighted (pointer over it), 2 pressed, 3 disabled. A click
 * inside it, or its shortcut key, reports onChanged to its listener.
 */
public class Control extends Actor
{
	public int state;
	public GameApplet applet;
	private SceneListener listener;
	private String eventName;
	private int spacing;
	private int shortcutKey = -1;

	public Control(GameApplet applet, GameContext context)
	{
		super(context);
		this.applet = applet;
	}

	/** Sets the state and marks the look for redrawing. */
	public void applyState(int state)
	{
		if (this.state != state)
			setDirty(true);
		this.state = state;
	}

	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
	}

	public int getSpacing()
	{
		return spacing;
	}

	public void setAttribute(String key, String value)
	{
		try
		{
			if (key.equalsIgnoreCase("x"))
				setX(Parser.parseInt(value));
			else if (key.equalsIgnoreCase("y"))
				setY(Parser.parseInt(value));
			else if (key.equalsIgnoreCase("width"))
				setWidth(Parser.parseInt(value));
			else if (key.equalsIgnoreCase("height"))
				setHeight(Parser.parseInt(value));
			else if (key.equalsIgnoreCase("spacing"))
				setSpacing(Parser.parseInt(value));
		}
		catch (Exception e)
		{
			Parser.invalidValue(key, value);
		}
	}

	public void setEventName(String name)
	{
		eventName = name;
	}

	public String getEventName()
	{
		return eventName;
	}

	public void setListener(SceneListener listener)
	{
		this.listener = listener;
	}

	public void setShortcutKey(int key)
	{
		shortcutKey = key;
	}

	public boolean contains(int px, int py)
	{
		return px >= getDrawX() && py >= getDrawY() && px < getDrawX() + getWidth()
				&& py < getDrawY() + getHeight();
	}

	/** Mouse input; returns true when the button was clicked. */
	public boolean handleMouse(MouseEvent e)
	{
		if (state == 3)
			return false;
		boolean inside = contains(e.getX(), e.getY());
		switch (e.getID())
		{
		case MouseEvent.MOUSE_PRESSED:
			if (inside)
				applyState(2);
			break;
		case MouseEvent.MOUSE_RELEASED:
			boolean clicked = inside && state == 2;
			applyState(inside ? 1 : 0);
			if (clicked)
			{
				fire();
				return true;
			}
			break;
		default:
			if (state != 2)
				applyState(inside ? 1 : 0);
		}
		return false;
	}

	/** Key input; returns true when it was the shortcut key. */
	public boolean handleKey(KeyEvent e)
	{
		if (state != 3 && e.getKeyCode() == shortcutKey)
		{
			fire();
			return true;
		}
		return false;
	}

	private void fire()
	{
		if (listener != null)
			listener.onChanged(this);
	}
}

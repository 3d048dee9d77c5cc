package com.belriza.game.caramba;

import java.util.Vector;

/**
 * A node of the play field: bounds, a name and layer, dead/dirty/invalid state, and a list of
 * behaviours run in order on each update. A behaviour that raised pending flag 2 is done and
 * dropped; an unfinished one with active flag 2 holds back the ones after it, so they run in
 * sequence; one without it runs alongside the next.
 */
public class Level
{
	public GameContext gameContext;
	private int x;
	private int y;
	private int width;
	private int height;
	private final Vector behaviors = new Vector();
	private boolean dead;
	private boolean dirty = true;
	private boolean invalid;
	private String name = "";
	private int layer;

	public Level()
	{
	}

	public Level(GameContext context)
	{
		this.gameContext = context;
	}

	public Level(GameContext context, int x, int y, int width, int height)
	{
		this(context);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setX(int x)
	{
		if (this.x != x)
			setDirty(true);
		this.x = x;
	}

	public void setY(int y)
	{
		if (this.y != y)
			setDirty(true);
		this.y = y;
	}

	public void setWidth(int width)
	{
		if (this.width != width)
			setDirty(true);
		this.width = width;
	}

	public void setHeight(int height)
	{
		if (this.height != height)
			setDirty(true);
		this.height = height;
	}

	public void setPosition(int x, int y)
	{
		setX(x);
		setY(y);
	}

	public void setLocation(int x, int y)
	{
		setPosition(x, y);
	}

	public void setBounds(int x, int y, int width, int height)
	{
		setPosition(x, y);
		setWidth(width);
		setHeight(height);
	}

	public void addBehavior(Behavior behavior)
	{
		behaviors.addElement(behavior);
	}

	public void runBehaviors()
	{
		for (int i = 0; i < behaviors.size(); i++)
		{
			Behavior b = (Behavior) behaviors.elementAt(i);
			b.update();
			if (b.hasPendingFlag(2))
			{
				behaviors.removeElementAt(i--);
			}
			else if (b.hasActiveFlag(2))
			{
				break;
			}
		}
	}

	/** True while behaviours are still pending. */
	public boolean isAnimating()
	{
		return behaviors.size() > 0;
	}

	public int getAnimatorCount()
	{
		return behaviors.size();
	}

	public void setDead(boolean dead)
	{
		this.dead = dead;
	}

	public boolean isDead()
	{
		return dead;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setInvalid(boolean invalid)
	{
		this.invalid = invalid;
		if (invalid)
			setDirty(true);
	}

	public boolean isInvalid()
	{
		return invalid;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setLayer(int layer)
	{
		this.layer = layer;
	}

	public int getLayer()
	{
		return layer;
	}

	/** Called once per frame. */
	public void update()
	{
	}

	/** Called once per frame, before update. */
	public void tick()
	{
	}

	/** Renderer hook: enqueue the nodes this one holds. */
	public void enqueueChildren()
	{
	}

	// Position stepping, used by TimedBehavior only.
	public void advance()
	{
	}

	public int getStatus()
	{
		return 0;
	}

	public int getPosition()
	{
		return 0;
	}

	public int getDirection()
	{
		return 0;
	}

	public int getPositionCount()
	{
		return 0;
	}

	public void setLost(boolean lost)
	{
		setDead(lost);
	}
}

package com.belriza.game.caramba;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The play field's renderer. It holds the nodes, steps them once per update (tick, update,
 * behaviours; dead nodes are dropped) and draws them by layer into the tile grid's buffer. Only
 * tiles under a node that moved or changed are redrawn from the background and painted.
 */
public class GameContext
{
	private final TileGrid grid;
	private final Vector nodes = new Vector();
	private Vector collected;
	private Hashtable lastRects = new Hashtable();
	private Canvas owner;
	private boolean dirty = true;
	private boolean active;
	private boolean showOutlines;
	private boolean showGrid;

	public GameContext(TileGrid grid)
	{
		this.grid = grid;
	}

	public void attach(Canvas canvas)
	{
		owner = canvas;
	}

	public TileGrid getTileGrid()
	{
		return grid;
	}

	/** Adds a node above the others of its layer. */
	public synchronized void add(Level node)
	{
		if (nodes.contains(node))
			return;
		int i = nodes.size();
		while (i > 0 && ((Level) nodes.elementAt(i - 1)).getLayer() > node.getLayer())
			i--;
		nodes.insertElementAt(node, i);
	}

	public synchronized void remove(Level node)
	{
		nodes.removeElement(node);
	}

	public synchronized boolean contains(Level node)
	{
		return nodes.contains(node);
	}

	/** While collecting, adds a node and, after it, the nodes it holds. */
	public void enqueue(Level node)
	{
		if (collected == null)
			return;
		collected.addElement(node);
		node.enqueueChildren();
	}

	public void enqueueWithParent(Level node, Level parent)
	{
		enqueue(node);
	}

	private Vector collect()
	{
		collected = new Vector();
		Object[] top = nodes.toArray();
		for (int i = 0; i < top.length; i++)
			enqueue((Level) top[i]);
		Vector result = collected;
		collected = null;
		return result;
	}

	public synchronized void update()
	{
		if (owner != null)
		{
			owner.tick();
			owner.update();
			owner.runBehaviors();
		}
		Vector all = collect();
		for (int i = 0; i < all.size(); i++)
		{
			Level node = (Level) all.elementAt(i);
			node.tick();
			node.update();
			node.runBehaviors();
		}
		for (int i = nodes.size() - 1; i >= 0; i--)
		{
			if (((Level) nodes.elementAt(i)).isDead())
				nodes.removeElementAt(i);
		}
	}

	public synchronized void render(Graphics g)
	{
		if (owner != null && owner.isBackgroundChanged())
		{
			owner.drawBackground(grid.getBuffer());
			grid.drawAll();
			dirty = true;
		}
		if (dirty)
			grid.setAll(true);
		dirty = false;

		Vector all = collect();
		Hashtable rects = new Hashtable();
		for (int i = 0; i < all.size(); i++)
		{
			Level node = (Level) all.elementAt(i);
			if (!(node instanceof Actor))
				continue;
			Rectangle r = ((Actor) node).getDrawBounds();
			Rectangle old = (Rectangle) lastRects.remove(node);
			if (node.isDirty() || old == null || !old.equals(r))
			{
				if (old != null)
					grid.setRegion(old, true);
				grid.setRegion(r, true);
				node.setDirty(false);
			}
			rects.put(node, r);
		}
		// nodes gone since the last frame leave their area to be redrawn
		java.util.Enumeration gone = lastRects.elements();
		while (gone.hasMoreElements())
			grid.setRegion((Rectangle) gone.nextElement(), true);
		lastRects = rects;

		grid.redrawDirty();
		for (int i = 0; i < all.size(); i++)
		{
			Level node = (Level) all.elementAt(i);
			Rectangle r = (Rectangle) rects.get(node);
			if (r != null && grid.hasEnabledIn(r))
				((Actor) node).draw(grid.getBuffer());
		}
		grid.paint(g);
		if (showGrid)
			grid.drawGrid(g);
		if (showOutlines)
		{
			g.setColor(Color.green);
			for (int i = 0; i < all.size(); i++)
			{
				Rectangle r = (Rectangle) rects.get(all.elementAt(i));
				if (r != null)
					g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
			}
		}
		grid.reset();
	}

	/** Activating the renderer repaints the whole field on the next frame. */
	public void setActive(boolean active)
	{
		this.active = active;
		if (active)
			dirty = true;
	}

	public boolean isActive()
	{
		return active;
	}

	/** True repaints the whole field on the next frame. */
	public void setDirty(boolean dirty)
	{
		this.dirty = this.dirty || dirty;
	}

	public boolean isShowOutlines()
	{
		return showOutlines;
	}

	public void setShowOutlines(boolean show)
	{
		showOutlines = show;
		dirty = true;
	}

	public boolean isShowGrid()
	{
		return showGrid;
	}

	public void setShowGrid(boolean show)
	{
		showGrid = show;
		dirty = true;
	}

	public synchronized String getDebugInfo()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("Nodes: ").append(nodes.size()).append(", tiles ").append(grid.getColumns())
				.append("x").append(grid.getRows()).append('\n');
		for (int i = 0; i < nodes.size(); i++)
		{
			Level n = (Level) nodes.elementAt(i);
			sb.append("  ").append(n.getName()).append(" layer ").append(n.getLayer())
					.append(" at ").append(n.getX()).append(',').append(n.getY()).append(' ')
					.append(n.getWidth()).append('x').append(n.getHeight()).append('\n');
		}
		return sb.toString();
	}

	/** The number of behaviours running on all nodes. */
	public synchronized int getAnimatorCount()
	{
		int count = owner != null ? owner.getAnimatorCount() : 0;
		Vector all = collect();
		for (int i = 0; i < all.size(); i++)
			count += ((Level) all.elementAt(i)).getAnimatorCount();
		return count;
	}
}

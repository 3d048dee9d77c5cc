/*
 * Polygon wall stored as an AWT Polygon of integer vertices, with software drawing into a pixel
 * buffer. Every vertex edit replaces or extends the shape and then calls syncPosition, which
 * recomputes the bounding box and, for each edge, its unit direction in normals and that direction
 * turned a quarter circle in handles; side chooses which way the edges run and so which way the
 * handles face. Vertex indices wrap modulo the vertex count, so edge i joins vertex i to vertex i
 * + 1, with the last edge closing the shape.
 */
package com.belriza.game.caramba;

import java.awt.Polygon;

public class Polygon2D extends com.belriza.game.caramba.Actor implements Syncable
{
	public Polygon2D(final GameContext game, final int side)
	{
		super(game);
		this.normals = new ObjectList();
		this.handles = new ObjectList();
		this.side = side;
		this.shape = new Polygon();
	}
	
	public void addVertex(final int x, final int y)
	{
		this.shape.addPoint(x, y);
		// Appends after the last vertex, so the new point sits on the closing edge.
		this.syncPosition();
	}
	
	public void drawOutline(final PixelBuffer buffer)
	{
		final Vec2 vert = new Vec2();
		for (int i = 0; i < this.getVertexCount(); ++i)
		{
			this.readVertex(i, vert);
			final int mx = (int)vert.x;
			final int my = (int)vert.y;
			// Draws a 3-by-3 square outline centred on each vertex.
			this.drawLineColored(buffer, mx - 1, my - 1, mx + 1, my - 1);
			this.drawLineColored(buffer, mx + 1, my - 1, mx + 1, my + 1);
			this.drawLineColored(buffer, mx + 1, my + 1, mx - 1, my + 1);
			this.drawLineColored(buffer, mx - 1, my + 1, mx - 1, my - 1);
		}
	}
	
	public void fillInterior(final PixelBuffer buffer)
	{
		final ScanlineList scanlines = new ScanlineList();
		final SortedSegmentList activeSegments = new SortedSegmentList();
		// Fewer than three vertices enclose no area, so nothing is filled.
		if (this.shape.npoints <= 2)
		{
			return;
		}
		for (int i = 1; i < this.shape.npoints; ++i)
		{
			scanlines.add(new LineSegment(this.shape.xpoints[i - 1], this.shape.ypoints[i - 1], this.shape.xpoints[i], this.shape.ypoints[i]));
		}
		// Closing edge from the last vertex back to the first.
		scanlines.add(new LineSegment(this.shape.xpoints[this.shape.npoints - 1], this.shape.ypoints[this.shape.npoints - 1], this.shape.xpoints[0], this.shape.ypoints[0]));
		// scanline fill: fill between pairs of active edges on each row
		for (int j = scanlines.getMin(); j <= scanlines.getMax(); ++j)
		{
			LineSegment curSegment;
			// The active list is updated before an off-buffer row is skipped, so edges that start
			// above the buffer are already in place when visible rows begin.
			while ((curSegment = scanlines.removeIfEndsAt(j)) != null)
			{
				activeSegments.insertSorted(curSegment, j);
			}
			activeSegments.removeByMaxY(j);
			// Rows outside the buffer are skipped.
			if (j < 0 || j >= buffer.height)
			{
				continue;
			}
			for (int k = 0; k < activeSegments.size(); k += 2)
			{
				// x is clamped to [0, width) so each pair writes only within its row; offset
				// indexes the pixels row by row.
				final int startX = Math.max(0, activeSegments.getItem(k).evaluateRounded(j));
				final int endX = Math.min(buffer.width, activeSegments.getItem(k + 1).evaluateRounded(j));
				int offset = j * buffer.width + startX;
				for (int x = startX; x < endX; ++x)
				{
					buffer.pixels[offset++] = super.color;
				}
			}
		}
	}
	
	public void drawEdges(final PixelBuffer buffer)
	{
		final Vec2 pointA = new Vec2();
		final Vec2 pointB = new Vec2();
		for (int i = 0; i < this.getVertexCount(); ++i)
		{
			this.readVertex(i, pointA);
			// readVertex wraps i + 1, so the closing edge is drawn too.
			this.readVertex(i + 1, pointB);
			this.drawLineColored(buffer, (int)pointA.x, (int)pointA.y, (int)pointB.x, (int)pointB.y);
		}
	}
	
	public void removeVertex(final int index)
	{
		// An index out of range matches no vertex and the shape is rebuilt unchanged.
		final Polygon temp = new Polygon();
		for (int i = 0; i < this.shape.npoints; ++i)
		{
			if (i != index)
			{
				temp.addPoint(this.shape.xpoints[i], this.shape.ypoints[i]);
			}
		}
		this.shape = temp;
		this.syncPosition();
	}
	
	/**
	 * Bresenham line stepping one pixel along the longer axis and one on the shorter axis whenever
	 * balance is non-negative; both end points are plotted. From (0, 0) to (4, 2): dx 4, dy 2,
	 * balance starts at 0 and the pixels are (0, 0), (1, 1), (2, 1), (3, 2), (4, 2).
	 */
	public static void drawLine(final PixelBuffer buffer, int x1, int y1, final int x2, final int y2, final int color)
	{
		int dx;
		int incx;
		if (x2 >= x1)
		{
			dx = x2 - x1;
			incx = 1;
		}
		else
		{
			dx = x1 - x2;
			incx = -1;
		}
		int dy;
		int incy;
		if (y2 >= y1)
		{
			dy = y2 - y1;
			incy = 1;
		}
		else
		{
			dy = y1 - y2;
			incy = -1;
		}
		int x = x1;
		int y = y1;
		if (dx >= dy)
		{
			final int dy2 = dy << 1;
			int balance = dy2 - dx;
			final int dx2 = dx << 1;
			while (x != x2)
			{
				plot(buffer, x, y, color);
				if (balance >= 0)
				{
					y += incy;
					balance -= dx2;
				}
				balance += dy2;
				x += incx;
			}
			plot(buffer, x, y, color);
		}
		else
		{
			final int dx2 = dx << 1;
			int balance = dx2 - dy;
			final int dy2 = dy << 1;
			while (y != y2)
			{
				plot(buffer, x, y, color);
				if (balance >= 0)
				{
					x += incx;
					balance -= dy2;
				}
				balance += dx2;
				y += incy;
			}
			plot(buffer, x, y, color);
		}
	}
	
	/** Sets one pixel; pixels outside the buffer are skipped. */
	private static void plot(final PixelBuffer buffer, final int x, final int y, final int color)
	{
		if (x >= 0 && y >= 0 && x < buffer.width && y < buffer.height)
		{
			buffer.setPixel(x, y, color);
		}
	}
	
	private void drawLineColored(final PixelBuffer buffer, final int x1, final int y1, final int x2, final int y2)
	{
		drawLine(buffer, x1, y1, x2, y2, super.color);
	}
	
	/**
	 * Returns the handle of edge index, the quarter-turned edge direction, not the vertex
	 * position; the index wraps modulo the vertex count.
	 */
	public Vec2 getVertex(final int index, final Vec2 vertex)
	{
		final Vec2 tmp = (Vec2)this.handles.get(index % this.shape.npoints);
		vertex.x = tmp.x;
		vertex.y = tmp.y;
		return vertex;
	}
	
	public Vec2 getVertexCopy(final int index)
	{
		return this.getVertex(index, new Vec2());
	}
	
	public int getVertexCount()
	{
		return this.shape.npoints;
	}
	
	public int getSide()
	{
		return this.side;
	}
	
	/**
	 * Vertex position with wraparound: index n reads vertex 0.
	 */
	public Vec2 readVertex(final int index, final Vec2 vertex)
	{
		vertex.x = this.shape.xpoints[index % this.shape.npoints];
		vertex.y = this.shape.ypoints[index % this.shape.npoints];
		return vertex;
	}
	
	public Vec2 readVertexCopy(final int index)
	{
		return this.readVertex(index, new Vec2());
	}
	
	public int findVertexAt(final int x, final int y)
	{
		return this.findVertexNear(x, y, 4.0f);
	}
	
	/**
	 * First vertex strictly within max of the point, or -1.
	 */
	public int findVertexNear(final int x, final int y, final float max)
	{
		final Vec2 scratchVec = new Vec2();
		for (int i = 0; i < this.shape.npoints; ++i)
		{
			scratchVec.x = this.shape.xpoints[i] - x;
			scratchVec.y = this.shape.ypoints[i] - y;
			if (scratchVec.lengthSquared() < max * max)
			{
				return i;
			}
		}
		return -1;
	}
	
	public boolean containsPoint(final int x, final int y)
	{
		return this.shape.inside(x, y);
	}
	
	@Override
	public void syncPosition()
	{
		// The bounding box of the vertices becomes the actor's position and size.
		int minx = Integer.MAX_VALUE;
		int miny = Integer.MAX_VALUE;
		int maxx = Integer.MIN_VALUE;
		int maxy = Integer.MIN_VALUE;
		for (int i = 0; i < this.shape.npoints; ++i)
		{
			minx = (this.shape.xpoints[i] < minx) ? this.shape.xpoints[i] : minx;
			miny = ((this.shape.ypoints[i] < miny) ? this.shape.ypoints[i] : miny);
			maxx = ((this.shape.xpoints[i] > maxx) ? this.shape.xpoints[i] : maxx);
			maxy = ((this.shape.ypoints[i] > maxy) ? this.shape.ypoints[i] : maxy);
		}
		this.setX(minx);
		this.setY(miny);
		this.setWidth(maxx - minx);
		this.setHeight(maxy - miny);
		final Vec2 scratchA = new Vec2();
		final Vec2 scratchB = new Vec2();
		this.normals.clear();
		this.handles.clear();
		for (int j = 0; j < this.shape.npoints; ++j)
		{
			this.readVertex(j, scratchA);
			this.readVertex(j + 1, scratchB);
			Vec2 side;
			// Side 0 runs each edge from vertex j to j + 1; any other side reverses it, which
			// flips the handle too.
			if (this.side == 0)
			{
				side = Vec2.subtract(scratchB, scratchA);
			}
			else
			{
				side = Vec2.subtract(scratchA, scratchB);
			}
			side.normalize();
			this.normals.add(side);
			// edge direction turned by a quarter circle
			final Vec2 symmetricNormal = new Vec2();
			// With the cosine of a quarter turn close to zero this gives about (-side.y, side.x);
			// for (1, 0) the handle is (0, 1).
			symmetricNormal.x = (float)(Math.cos(1.5707963267948966) * side.x - Math.sin(1.5707963267948966) * side.y);
			symmetricNormal.y = (float)(Math.sin(1.5707963267948966) * side.x - Math.cos(1.5707963267948966) * side.y);
			this.handles.add(symmetricNormal);
		}
	}
	
	public void setSide(final int side)
	{
		this.side = side;
		this.syncPosition();
	}
	
	public void moveVertex(final int index, final int x, final int y)
	{
		// Unchanged coordinates return early, so the dirty flag is set only on a real move.
		if (this.shape.xpoints[index] == x && this.shape.ypoints[index] == y)
		{
			return;
		}
		this.setDirty(true);
		final Polygon temp = new Polygon();
		for (int i = 0; i < this.shape.npoints; ++i)
		{
			if (i == index)
			{
				temp.addPoint(x, y);
			}
			else
			{
				temp.addPoint(this.shape.xpoints[i], this.shape.ypoints[i]);
			}
		}
		this.shape = temp;
		this.syncPosition();
	}
	
	/**
	 * The new point goes right after vertex after; an index outside 0 to count - 1 inserts
	 * nothing.
	 */
	public void insertVertex(final int after, final int x, final int y)
	{
		final Polygon temp = new Polygon();
		for (int i = 0; i < this.shape.npoints; ++i)
		{
			temp.addPoint(this.shape.xpoints[i], this.shape.ypoints[i]);
			if (i == after)
			{
				temp.addPoint(x, y);
			}
		}
		this.shape = temp;
		this.syncPosition();
	}
	
	/**
	 * Chooses edge direction in syncPosition: 0 or any other value.
	 */
	private int side;
	private Polygon shape;
	/**
	 * Unit edge directions, one per edge, rebuilt by syncPosition.
	 */
	private ObjectList normals;
	/**
	 * Quarter-turned edge directions, read by getVertex.
	 */
	private ObjectList handles;
}

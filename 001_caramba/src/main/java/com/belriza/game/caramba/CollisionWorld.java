/*
 * Simulates balls moving among blocks and polygon walls inside a rectangle, and answers point
 * queries against them. settle() advances every ball through small substeps, applying friction,
 * ball-to-ball pushes, polygon-edge bounces and block touches, and reports hits to the level
 * canvas as sounds and marked balls. sweepBall() runs the same movement and bounce code on a
 * private probe to trace where a path from a given point first touches a ball or wall. The finder
 * methods return the first match in list order, not the nearest. All methods share one set of
 * scratch vectors, so values left in them last only until the next call.
 */
package com.belriza.game.caramba;

public class CollisionWorld extends com.belriza.game.caramba.Level
{
	public CollisionWorld(final GameContext game, final Canvas level)
	{
		// Takes its bounds from the canvas; sweepBall treats this rectangle as the edge of the
		// world.
		super(game, level.getX(), level.getY(), level.getWidth(), level.getHeight());
		this.balls = new ObjectList();
		this.blocks = new ObjectList();
		this.polygons = new ObjectList();
		this.scratchNormal = new Vec2();
		this.scratchC = new Vec2();
		this.scratchB = new Vec2();
		this.scratchVec = new Vec2();
		this.queryPoint = new Vec2();
		this.contactPoint = new Vec2();
		this.tmpA = new Vec2();
		this.tmpB = new Vec2();
		this.level = level;
		// Two private balls let sweepBall move and collide without touching any ball in the list.
		this.sweepBall = new Ball(game, 0.0f, 0.0f);
		this.probeBall = new Ball(game, 0.0f, 0.0f);
	}
	
	public void addBall(final Ball ball)
	{
		// Each object is synced before it joins its list, as addBlock and addPolygon also do.
		ball.syncPosition();
		this.balls.add(ball);
	}
	
	public void addBlock(final BlockTile block)
	{
		block.syncPosition();
		this.blocks.add(block);
	}
	
	public void addPolygon(final Polygon2D polygon)
	{
		polygon.syncPosition();
		this.polygons.add(polygon);
	}
	
	/**
	 * Steps a probe from (x, y) along (vx, vy) until it touches a ball or polygon edge, then
	 * writes its position and bounced velocity to the outputs. It gives up when it stops or leaves
	 * the world's area. Blocks are not tested, and the outputs stay untouched unless a contact
	 * happens.
	 */
	public void sweepBall(final float x, final float y, final float vx, final float vy, final Vec2 sweptPos, final Vec2 sweptVel)
	{
		this.sweepBall.position.x = x;
		this.sweepBall.position.y = y;
		this.sweepBall.velocity.x = vx;
		this.sweepBall.velocity.y = vy;
		// The first step is 25 units long whatever the speed: (3, 4) becomes (15, 20), and
		// friction in moveBall trims that to a 24.25-unit move. A zero vector stays zero, so the
		// loop never runs.
		this.sweepBall.velocity.normalize();
		Vec2.scaleInto(this.sweepBall.velocity, 25.0f, this.sweepBall.velocity);
		while (this.sweepBall.velocity.length() > 0.0f)
		{
			this.moveBall(this.sweepBall, 1.0f);
			// Friction stops a slow probe, and the reset below would set it going again; beyond the
			// world's area it meets nothing. Either way the sweep ends without a contact.
			if (this.sweepBall.velocity.length() <= 0.0f || this.sweepBall.position.x < this.getX() || this.sweepBall.position.y < this.getY()
					|| this.sweepBall.position.x > this.getX() + this.getWidth() || this.sweepBall.position.y > this.getY() + this.getHeight())
			{
				return;
			}
			// From here on the probe carries the raw (vx, vy), so collision responses and every
			// later step use the caller's velocity, not the 25-unit one.
			this.sweepBall.velocity.x = vx;
			this.sweepBall.velocity.y = vy;
			for (int i = 0; i < this.getBallCount(); ++i)
			{
				final Ball target = this.getBall(i);
				// The target is copied into probeBall, so the share of velocity that collideBalls
				// pushes onto the other ball lands on the copy and the listed ball keeps its own
				// velocity.
				this.probeBall.setMode(target.getMode());
				this.probeBall.position.x = target.position.x;
				this.probeBall.position.y = target.position.y;
				this.probeBall.velocity.x = target.velocity.x;
				this.probeBall.velocity.y = target.velocity.y;
				if (this.collideBalls(this.sweepBall, this.probeBall))
				{
					sweptPos.x = this.sweepBall.position.x;
					sweptPos.y = this.sweepBall.position.y;
					sweptVel.x = this.sweepBall.velocity.x;
					sweptVel.y = this.sweepBall.velocity.y;
					return;
				}
			}
			for (int i = 0; i < this.getPolygonCount(); ++i)
			{
				final Polygon2D polygon = this.getPolygon(i);
				if (this.bounceOffPolygon(this.sweepBall, polygon))
				{
					sweptPos.x = this.sweepBall.position.x;
					sweptPos.y = this.sweepBall.position.y;
					sweptVel.x = this.sweepBall.velocity.x;
					sweptVel.y = this.sweepBall.velocity.y;
					return;
				}
			}
		}
	}
	
	/**
	 * Contact means centres no more than one width apart; the normal points from other to ball,
	 * and a negative dot product means ball is moving towards other.
	 */
	private boolean collideBalls(final Ball ball, final Ball other)
	{
		Vec2.subtractInto(ball.position, other.position, this.scratchVec);
		if (this.scratchVec.lengthSquared() - ball.getWidth() * ball.getWidth() <= 0.0f)
		{
			this.scratchVec.normalize();
			final float dotProduct = Vec2.dot(this.scratchVec, ball.velocity);
			if (dotProduct < 0.0f)
			{
				// Example with normal (1, 0) and velocity (-10, 0): the normal part is (-10, 0)
				// and the tangent part is zero, so factor 0.1 leaves ball with (1, 0) and adds
				// (-9, 0) to other, while mode 1 (factor 1) reflects ball to (10, 0) and gives
				// other nothing.
				float deflectFactor = 0.1f;
				if (other.getMode() == 1)
				{
					deflectFactor = 1.0f;
				}
				// split the velocity along the contact normal; part stays, the rest goes to the other ball
				Vec2.scaleInto(this.scratchVec, dotProduct, this.scratchNormal);
				Vec2.subtractInto(ball.velocity, this.scratchNormal, this.scratchC);
				Vec2.scaleInto(this.scratchNormal, deflectFactor, this.scratchB);
				Vec2.subtractInto(this.scratchC, this.scratchB, ball.velocity);
				Vec2.scaleInto(this.scratchNormal, 1.0f - deflectFactor, this.scratchB);
				Vec2.addInto(other.velocity, this.scratchB, other.velocity);
				// Selection spreads: when either ball is selected and a state or target state of
				// one equals a state or target state of the other, both become selected and are
				// marked on the level.
				if ((ball.isSelected() || other.isSelected()) && (ball.getState() == other.getState() || ball.getState() == other.getTargetState() || ball.getTargetState() == other.getState() || ball.getTargetState() == other.getTargetState()))
				{
					ball.setSelected(true);
					this.level.markBall(ball);
					other.setSelected(true);
					this.level.markBall(other);
				}
				// True only for an approaching contact; overlapping balls that move apart are left
				// alone.
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Tests the ball centre against the block rectangle grown by Ball.radius on each side, in
	 * truncated integers with open bounds: a block at x 10, width 20, with radius 8 accepts centre
	 * x from 3 to 37.
	 */
	private boolean hitsBlock(final Ball ball, final BlockTile block)
	{
		final int x = (int)ball.position.x;
		final int y = (int)ball.position.y;
		final int left = block.getX() - (int)Ball.radius;
		final int top = block.getY() - (int)Ball.radius;
		final int width = block.getWidth() + (int)Ball.radius * 2;
		final int height = block.getHeight() + (int)Ball.radius * 2;
		return x > left && x < left + width && y > top && y < top + height;
	}
	
	private boolean bounceOffPolygon(final Ball ball, final Polygon2D polygon)
	{
		// Edge i runs from vertex i to vertex i + 1, the last wrapping to vertex 0; edges are
		// tried from last to first and the first bounce ends the search.
		for (int i = polygon.getVertexCount() - 1; i >= 0; --i)
		{
			// getVertexCopy returns the edge's quarter-turned direction from handles, not a
			// position; only edges whose handle faces against the velocity are tested further.
			if (Vec2.dot(ball.velocity, polygon.getVertexCopy(i)) < 0.0f)
			{
				polygon.readVertex(i, this.tmpA);
				polygon.readVertex(i + 1, this.tmpB);
				closestPointOnSegment(this.tmpA, this.tmpB, ball.position, this.contactPoint);
				Vec2.subtractInto(ball.position, this.contactPoint, this.scratchVec);
				// A hit needs the centre strictly closer than half the ball's width to the nearest
				// point of the edge.
				if (this.scratchVec.lengthSquared() - ball.getWidth() / 2 * (ball.getWidth() / 2) < 0.0f)
				{
					this.scratchVec.normalize();
					final float dotProduct = Vec2.dot(this.scratchVec, ball.velocity);
					if (dotProduct < 0.0f)
					{
						// reflect the velocity off the edge, losing a little energy
						Vec2.scaleInto(this.scratchVec, dotProduct, this.scratchNormal);
						Vec2.subtractInto(ball.velocity, this.scratchNormal, this.scratchC);
						// With velocity (0, -10) against normal (0, 1) the result is (0, 9.9): the
						// tangent part stays and 99% of the normal part is reversed.
						Vec2.scaleInto(this.scratchNormal, 0.99f, this.scratchB);
						Vec2.subtractInto(this.scratchC, this.scratchB, ball.velocity);
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Counts the balls whose selected flag is set.
	 */
	public int countMoving()
	{
		int i = 0;
		for (int j = 0; j < this.getBallCount(); ++j)
		{
			final Ball ball = this.getBall(j);
			if (ball.isSelected())
			{
				++i;
			}
		}
		return i;
	}
	
	/**
	 * Projects point onto segment AB with unnormalised dot products; dotA + dotB equals the
	 * squared length of AB, so dotA / (dotA + dotB) is the fraction along it. Returns false when
	 * an end point is nearest. Example: A (0, 0), B (10, 0) and point (3, 5) give dotA 30, dotB 70
	 * and closest (3, 0).
	 */
	public static boolean closestPointOnSegment(final Vec2 pointA, final Vec2 pointB, final Vec2 point, final Vec2 closest)
	{
		Vec2.subtract(pointB, pointA).normalize();
		final float dotA = (point.x - pointA.x) * (pointB.x - pointA.x) + (point.y - pointA.y) * (pointB.y - pointA.y);
		if (dotA < 0.0f)
		{
			closest.x = pointA.x;
			closest.y = pointA.y;
			return false;
		}
		final float dotB = (point.x - pointB.x) * (pointA.x - pointB.x) + (point.y - pointB.y) * (pointA.y - pointB.y);
		if (dotB < 0.0f)
		{
			closest.x = pointB.x;
			closest.y = pointB.y;
			return false;
		}
		closest.x = pointA.x + (pointB.x - pointA.x) * dotA / (dotA + dotB);
		closest.y = pointA.y + (pointB.y - pointA.y) * dotA / (dotA + dotB);
		return true;
	}
	
	public Ball getBall(final int index)
	{
		return (Ball)this.balls.get(index);
	}
	
	/**
	 * Uses Ball.radius as the search radius.
	 */
	public Ball getBallAt(final int x, final int y)
	{
		return this.findBallNear(x, y, Ball.radius);
	}
	
	/**
	 * Returns the first ball in list order whose centre lies within radius, boundary included, or
	 * null.
	 */
	public Ball findBallNear(final int x, final int y, final float radius)
	{
		this.queryPoint.x = x;
		this.queryPoint.y = y;
		for (int i = 0; i < this.getBallCount(); ++i)
		{
			final Ball ball = this.getBall(i);
			Vec2.subtractInto(ball.position, this.queryPoint, this.scratchVec);
			if (this.scratchVec.lengthSquared() <= radius * radius)
			{
				return ball;
			}
		}
		return null;
	}
	
	/**
	 * First block whose bounds contain the point, or null.
	 */
	public BlockTile getBlockAt(final int x, final int y)
	{
		for (int i = 0; i < this.getBlockCount(); ++i)
		{
			final BlockTile block = this.getBlock(i);
			if (block.getBounds().inside(x, y))
			{
				return block;
			}
		}
		return null;
	}
	
	/**
	 * Measures to block centres, so a point inside a large block can still be farther than radius.
	 */
	public BlockTile findBlockNear(final int x, final int y, final float radius)
	{
		this.queryPoint.x = x;
		this.queryPoint.y = y;
		for (int i = 0; i < this.getBlockCount(); ++i)
		{
			final BlockTile block = this.getBlock(i);
			this.tmpA.x = block.getCenterX();
			this.tmpA.y = block.getCenterY();
			Vec2.subtractInto(this.tmpA, this.queryPoint, this.scratchVec);
			if (this.scratchVec.lengthSquared() <= radius * radius)
			{
				return block;
			}
		}
		return null;
	}
	
	public BlockTile getBlock(final int index)
	{
		return (BlockTile)this.blocks.get(index);
	}
	
	/**
	 * First polygon whose side value is 0, or null.
	 */
	public Polygon2D findOpenPolygon()
	{
		for (int i = 0; i < this.getPolygonCount(); ++i)
		{
			final Polygon2D poly = this.getPolygon(i);
			if (poly.getSide() == 0)
			{
				return poly;
			}
		}
		return null;
	}
	
	public int getBallCount()
	{
		return this.balls.size();
	}
	
	public int getBlockCount()
	{
		return this.blocks.size();
	}
	
	public int getPolygonCount()
	{
		return this.polygons.size();
	}
	
	public Polygon2D getPolygon(final int index)
	{
		return (Polygon2D)this.polygons.get(index);
	}
	
	public Polygon2D findPolygonNear(final int x, final int y)
	{
		// Four units is the pick tolerance around any edge.
		return this.findPolygonEdgeNear(x, y, 4.0f);
	}
	
	/**
	 * Returns the first polygon with any edge, the closing edge included, strictly within max of
	 * the point.
	 */
	public Polygon2D findPolygonEdgeNear(final int x, final int y, final float max)
	{
		this.queryPoint.x = x;
		this.queryPoint.y = y;
		final Vec2 distance = new Vec2();
		final Vec2 lineB = new Vec2();
		final Vec2 contact = new Vec2();
		for (int i = 0; i < this.getPolygonCount(); ++i)
		{
			final Polygon2D poly = this.getPolygon(i);
			for (int j = 0; j < poly.getVertexCount(); ++j)
			{
				poly.readVertex(j, distance);
				poly.readVertex(j + 1, lineB);
				closestPointOnSegment(distance, lineB, this.queryPoint, contact);
				Vec2.subtractInto(this.queryPoint, contact, this.scratchVec);
				this.scratchVec.lengthSquared();
				if (this.scratchVec.lengthSquared() < max * max)
				{
					return poly;
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns only the edge index, counted within the first polygon that has an edge in range;
	 * with the same arguments that is the polygon findPolygonEdgeNear returns. Gives -1 when none
	 * is in range.
	 */
	public int findPolygonEdgeIndex(final int x, final int y, final float max)
	{
		this.queryPoint.x = x;
		this.queryPoint.y = y;
		final Vec2 distance = new Vec2();
		final Vec2 lineB = new Vec2();
		final Vec2 contact = new Vec2();
		for (int i = 0; i < this.getPolygonCount(); ++i)
		{
			final Polygon2D poly = this.getPolygon(i);
			for (int j = 0; j < poly.getVertexCount(); ++j)
			{
				poly.readVertex(j, distance);
				poly.readVertex(j + 1, lineB);
				closestPointOnSegment(distance, lineB, this.queryPoint, contact);
				Vec2.subtractInto(this.queryPoint, contact, this.scratchVec);
				if (this.scratchVec.lengthSquared() < max * max)
				{
					return j;
				}
			}
		}
		return -1;
	}
	
	/**
	 * True when any block's type equals tag.
	 */
	public boolean hasBlockTag(final int tag)
	{
		for (int i = 0; i < this.getBlockCount(); ++i)
		{
			if (this.getBlock(i).getType() == tag)
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True only if the last settle() found a ball with nonzero speed and ran its substeps.
	 */
	public boolean isSettled()
	{
		return this.settled;
	}
	
	/**
	 * Clear means no ball centre and no block centre within radius, boundaries included.
	 */
	public boolean isClear(final int x, final int y, final int radius)
	{
		this.queryPoint.x = x;
		this.queryPoint.y = y;
		if (this.findBallNear(x, y, radius) != null)
		{
			return false;
		}
		if (this.findBlockNear(x, y, radius) != null)
		{
			return false;
		}
		return true;
	}
	
	public void settle()
	{
		// Cleared first, so an empty world or one with every ball at rest reports false.
		this.settled = false;
		if (this.getBallCount() == 0)
		{
			return;
		}
		float max = 0.0f;
		for (int i = 0; i < this.getBallCount(); ++i)
		{
			final Ball ball = this.getBall(i);
			final float curLength = ball.velocity.length();
			if (curLength > max)
			{
				max = curLength;
			}
		}
		if (max <= 0.0f)
		{
			return;
		}
		this.settled = true;
		// substeps so that no ball moves more than about one unit per step
		final float interval = 1.0f / ((int)max + 1);
		for (int j = 0; j < max + 1.0f; ++j)
		{
			// All balls move before any collision is tested, so each substep resolves contacts at
			// the new positions.
			for (int k = 0; k < this.getBallCount(); ++k)
			{
				this.moveBall(this.getBall(k), interval);
			}
			for (int k = 0; k < this.getBallCount(); ++k)
			{
				// Each pair is tried in both orders; collideBalls acts only for the ball moving
				// towards the other, and each response plays a sound.
				for (int l = 0; l < this.getBallCount(); ++l)
				{
					if (k != l && this.collideBalls(this.getBall(k), this.getBall(l)))
					{
						this.level.playSound(Constants.SOUND_BALL_HIT);
					}
				}
				for (int l = 0; l < this.getPolygonCount(); ++l)
				{
					if (this.bounceOffPolygon(this.getBall(k), this.getPolygon(l)))
					{
						this.level.playSound(Constants.SOUND_WALL_HIT);
					}
				}
				for (int l = 0; l < this.getBlockCount(); ++l)
				{
					final BlockTile curBlock = this.getBlock(l);
					// A block at frame 0 switches to frame 1 on its first touch and is not tested
					// again while at frame 1.
					if (curBlock.getFrame() == 0 && this.hitsBlock(this.getBall(k), curBlock))
					{
						curBlock.setFrame(1);
					}
				}
			}
		}
		// Positions are synced once at the end, not per substep.
		for (int i = 0; i < this.getBallCount(); ++i)
		{
			this.getBall(i).syncPosition();
		}
	}
	
	/**
	 * Removes 3% of the velocity per unit of interval, then either stops the ball below speed 0.2
	 * (squared 0.04) without moving it, or moves it and spins it by the displacement. Example:
	 * velocity (10, 0) with interval 1 becomes (9.7, 0), the ball moves 9.7 in x and rotateBy gets
	 * (0, -1.1155).
	 */
	private void moveBall(final Ball target, final float interval)
	{
		final float oldx = target.position.x;
		final float oldy = target.position.y;
		target.velocity.x -= target.velocity.x * 0.03f * interval;
		target.velocity.y -= target.velocity.y * 0.03f * interval;
		if (target.velocity.lengthSquared() < 0.040000003f)
		{
			target.velocity.x = 0.0f;
			target.velocity.y = 0.0f;
		}
		else
		{
			target.position.x += target.velocity.x * interval;
			target.position.y += target.velocity.y * interval;
			target.rotateBy((oldy - target.position.y) * 0.115f, (oldx - target.position.x) * 0.115f);
		}
	}
	
	public void removeBall(final Ball ball)
	{
		this.balls.remove(ball);
	}
	
	public void removeBlock(final BlockTile block)
	{
		this.blocks.remove(block);
	}
	
	public void removePolygon(final Polygon2D poly)
	{
		this.polygons.remove(poly);
	}
	
	/**
	 * Sets the selected flag of every ball to the given value.
	 */
	public void setAllFrozen(final boolean frozen)
	{
		for (int i = 0; i < this.getBallCount(); ++i)
		{
			final Ball ball = this.getBall(i);
			ball.setSelected(frozen);
		}
	}
	
	/**
	 * Receives markBall calls and sound requests from the collision code.
	 */
	private Canvas level;
	private ObjectList balls;
	private ObjectList blocks;
	private ObjectList polygons;
	/**
	 * Probes used only by sweepBall; they are never in the balls list.
	 */
	private Ball sweepBall;
	private Ball probeBall;
	/**
	 * Shared scratch vectors; each call overwrites them.
	 */
	private Vec2 scratchNormal;
	private Vec2 scratchC;
	private Vec2 scratchB;
	private Vec2 scratchVec;
	private Vec2 queryPoint;
	private Vec2 contactPoint;
	private Vec2 tmpA;
	private Vec2 tmpB;
	/**
	 * Set by settle().
	 */
	private boolean settled;
}

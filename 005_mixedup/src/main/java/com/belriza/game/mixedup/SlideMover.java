/*
 * Moves its owner in a straight line from start to target at a fixed distance per tick, copying
 * the truncated position to the owner before each step. Velocity is computed only in setSpeed, so
 * setStart and setTarget must be called first, as the constructor does. On arrival it selects
 * itself every tick, and if the BoardEntity flags ask, it selects or disables its parent. Each
 * axis clamps at the target so it cannot overshoot.
 */
package com.belriza.game.mixedup;

import java.awt.Color;
import java.awt.Graphics;

public class SlideMover extends BoardEntity
{
	public static boolean debugDraw = false;
	
	public float velocityX;
	public float velocityY;
	public java.awt.Point start = new java.awt.Point();
	public java.awt.Point target = new java.awt.Point();
	public float posX;
	public float posY;
	public float speed = 1;
	public boolean arrived = false;
	
	public boolean looping = false;
	public boolean stopped = false;

	public SlideMover() 
	{	
	}
	
	public SlideMover(Positionable p, int sx, int sy, int tx, int ty, float s) 
	{
		super(p);
		setStart(sx, sy);
		setTarget(tx, ty);
		setSpeed(s);
	}

	public void setStart(int x, int y) 
	{
		start.x = x;
		start.y = y;
		posX = x;
		posY = y;
	}
	
	public void setTarget(int x, int y) 
	{
		target.x = x;
		target.y = y;
	}
	
	public void setSpeed(float s) 
	{
		speed = s;
		recomputeVelocity();
	}

	public void tick() {
		
		// The owner gets the position from before this step, so it trails by one tick, and the
		// arrival reactions begin the tick after arrived turns true.
		owner.setX((int)posX);
		owner.setY((int)posY);
		
		if(arrived) {
			setSelected(true);
			if(activatesNext && getParent() != null) {
				getParent().setSelected(true);
			}
			if(deactivatesNext && getParent() != null) {
				getParent().setEnabled(false);
			}
		}
		
		posX += velocityX;
		if(velocityX > 0) {
			// Clamping assigns the target exactly, which lets the exact float comparison below
			// detect arrival.
			if(posX >= target.x) {
				posX = target.x;
			}
		}
		else if(velocityX < 0) {
			if(posX <= target.x) {
				posX = target.x;
			}
		}
		else {
			// A zero velocity snaps this axis straight to the target.
			posX = target.x;
		}
		
		posY += velocityY;
		if(velocityY > 0) {
			if(posY >= target.y) {
				posY = target.y;
			}
		}
		else if(velocityY < 0) {
			if(posY <= target.y) {
				posY = target.y;
			}
		}
		else {
			posY = target.y;
		}
		
		arrived = ((posX == target.x) && (posY == target.y));
	}
	
	public void recomputeVelocity() {
		// Example: from (0,0) to (30,40) at speed 5, length is 50, multiplier 0.1 and velocity
		// (3,4), so the target is reached in 10 ticks.
		float length = (float)Math.sqrt(Math.pow(target.x-start.x, 2)+Math.pow(target.y-start.y, 2));
		float multiplier = speed / length;
		
		// An axis with no distance gets zero directly; when start equals target, length is 0 and
		// multiplying would not give a usable number.
		if(start.x == target.x) {
			velocityX = 0;
		}
		else {
			velocityX = multiplier * (target.x-start.x);
		}
		
		if(start.y == target.y) {
			velocityY = 0;
		}
		else {
			velocityY = multiplier * (target.y-start.y);
		}
	}
	
	public void paint(Graphics g) {
		// When debugDraw is on, shows start and target as cyan circles with the path between them,
		// and the current position in red.
		if(debugDraw) {
			g.setColor(Color.cyan);
			g.drawOval(start.x-4, start.y-4, 8, 8);
			g.drawOval(target.x-4, target.y-4, 8, 8);
			g.drawLine(start.x, start.y, target.x, target.y);
			
			g.setColor(Color.red);
			g.drawOval((int)posX-3, (int)posY-3, 6, 6);
		}
	}
}

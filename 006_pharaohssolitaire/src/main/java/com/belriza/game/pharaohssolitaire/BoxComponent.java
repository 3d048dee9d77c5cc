/*
 * A rectangle scene node with fill and border colors and an outline flag. Every setter asks for a
 * repaint through markNeedsPaint: the color setters always do, and the bounds setters do only when
 * a coordinate or size actually changes. setX and setY satisfy Placeable.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Color;
import java.awt.Rectangle;

public class BoxComponent 
extends GameNode implements Placeable
{
	public Color fillColor = Color.white; // fill color of box
	public Color borderColor = Color.black; // color of edges
	public Rectangle bounds = new Rectangle();
	public boolean outlined = false; // outlined, eg. whether to draw border
	public BoxComponent(){
	}
	/**
	 * Copies through the setters, so the copy fills its own rectangle and a repaint is requested.
	 */
	public BoxComponent(BoxComponent other){
		super(other);
		setBounds(other.getBounds());
		outlined = other.outlined;
		setBorderColor(other.getBorderColor());
		setFillColor(other.getFillColor());
	}
	public Color getFillColor() {
		return fillColor;
	}
	/**
	 * Returns a new Rectangle, so callers editing it do not move the box.
	 */
	public Rectangle getBounds() {
		return bounds.getBounds();
	}
	public Color getBorderColor() {
		return borderColor;
	}
	public int getX(){
		return bounds.x;
	}
	public int getY() {
		return bounds.y;
	}
	/**
	 * Asks the parent to repaint, since the area this box covered has changed.
	 */
	public void onDetach(){
		if (parent != null)
			parent.markNeedsPaint();
	}

	public void setFillColor(Color fillColor) {
		this.fillColor = fillColor;
		markNeedsPaint();
	}

	/**
	 * Copies the values into the box's own rectangle rather than keeping the caller's object.
	 */
	public void setBounds(Rectangle bounds) {
		if (this.bounds.x != bounds.x || this.bounds.y != bounds.y ||
				this.bounds.width != bounds.width|| this.bounds.height != bounds.height)
			markNeedsPaint();
		this.bounds.setBounds(bounds);
	}
	public void setBounds(int x,int y,int width, int height){
		if (this.bounds.x != x || this.bounds.y != y ||
				this.bounds.width != width|| this.bounds.height != height)
			markNeedsPaint();
		this.bounds.setBounds(x,y,width,height);
	}

	public void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		markNeedsPaint();
	}
	public void setLocation(int x,int y){
		if (bounds.x != x || bounds.y != y)
			markNeedsPaint();
		bounds.setLocation(x,y);
	}
	public void setSize(int w,int h){
		if (bounds.width != w || bounds.height != h)
			markNeedsPaint();
		bounds.setSize(w,h);
	}
	public void setX(int x) {
		if (bounds.x != x)
			markNeedsPaint();
		bounds.x = x;
	}
	public void setY(int y) {
		if (bounds.y != y)
			markNeedsPaint();
		bounds.y = y;
	}	
}

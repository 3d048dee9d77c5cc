package com.belriza.game.mahjongg2;

/**
 * A drawable that is shown while it is active.
 */
public class DisplayObject extends Drawable
{
	public void setActive(boolean active)
	{
		this.active = active;
		visible = active;
		repaint();
	}
}

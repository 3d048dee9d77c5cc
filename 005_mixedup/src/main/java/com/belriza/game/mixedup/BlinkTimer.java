/*
 * Blinks its parent node: each tick counts up, and after onTicks ticks while the parent is enabled
 * it disables and invalidates it, then after offTicks ticks while disabled it enables it again.
 */
package com.belriza.game.mixedup;

public class BlinkTimer extends UiNode
{
	public int count;
	public int onTicks;
	public int offTicks;

	public BlinkTimer(int m, int n) 
	{
		onTicks = m;
		offTicks = n;
	}

	public void tick() {
		count++;
		
		if(getParent().isEnabled() && count >= onTicks) {
			count = 0;
			if(getParent() != null) {
				getParent().setEnabled(false);
				getParent().invalidate();
			}
		}
		else if(!getParent().isEnabled() && count >= offTicks) {
			count = 0;
			if(getParent() != null) {
				getParent().setEnabled(true);
				getParent().invalidate();
			}
		}
	}
}

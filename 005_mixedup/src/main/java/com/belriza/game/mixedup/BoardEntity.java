/*
 * UiNode that holds a Positionable owner and two flags that SlideMover checks on arrival to select
 * or disable its parent.
 */
package com.belriza.game.mixedup;

public class BoardEntity extends UiNode
{
	public Positionable owner;
	public boolean activatesNext = false;
	public boolean deactivatesNext = false;

	public BoardEntity() 
	{
	}
	
	public BoardEntity(Positionable p) 
	{
		setOwner(p);
	}

	public void setOwner(Positionable p) 
	{
		owner = p;
	}

}

/*
 * Holds an editor selection: its target, position, index and type, with clone copying every field.
 */
package com.belriza.game.caramba;

public class EditorSelection {
	
	public GameApplet target;
	public  int x;
	public  int y;
	public int index;
	public int type;
	
	public Object clone()
	{
		EditorSelection s = new EditorSelection();
		// The target reference is shared with the clone, not duplicated.
		s.target = target;
		s.x = x;
		s.y = y;
		s.index = index;
		s.type = type;
		return s;
	}
}

/*
 * Keeps the loaded levels in order with one selected level as a cursor; loadLevels fills the list,
 * and next, first and selectLevel move the cursor that current reports.
 */
package com.belriza.game.snake;

import java.util.Vector;

public class LevelList {
    public Vector levels = new Vector();
    public Level selected = null;

    public void loadLevels(DataSource ds, Snake2 snake,BoardRenderer playField) {
        int count = 0;

        try {
            count = GameAssets.finalLives;
        } catch(Exception e) { ; }
        // An exception while loading stops at that level and keeps the levels already added.
        try {
            // Load levels 
            for(int i = 1; i <= count; i++) {
                Level level = new Level(snake, playField);
                // Keys are a prefix plus the 1-based index; for example level 3 reads buttonNext +
                // 3.
                String key1 = GameAssets.buttonNext + i;
                String key2 = GameAssets.exitPrompt + i;
               
                // Handle escaped params if initialized
                if(GameSettings.initialized) {
                    key1 = TextUtil.unescape(key1);
                    key2 = TextUtil.unescape(key2);
                }
                                
                level.loadGrid(ds.readName(key1), ds.readGrid(key2));
                this.addLevel(level);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public int size() {
        return levels.size();
    }
    
	public void addLevel(Level level) {
		levels.addElement(level);
	}
	
	/**
	 * With no selection this starts at the first level; after the last level it wraps to the
	 * first.
	 */
	public Level next() {
		if(selected == null)
			return first();
		
		int i = levels.indexOf(selected);
		i++;
		
		if( i < this.size())
			selected = (Level)levels.elementAt(i);
		else
			selected = (Level)levels.firstElement();
		return selected;
	}

	public Level first() {
		if(this.size() != 0) {
			selected = (Level)levels.firstElement();
			return selected;
		}
		return null;
	}
	
	/**
	 * An index at or past the size returns null and keeps the selection; a negative index makes
	 * elementAt throw.
	 */
	public Level selectLevel(int iLevel) {
	    if(iLevel < this.size()) {
	        selected = (Level)levels.elementAt(iLevel);
	        return selected;
	    }
	    return null;
	}

	public Level current() {
		return selected;
	}
}

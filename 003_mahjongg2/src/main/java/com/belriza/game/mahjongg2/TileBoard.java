/*
 * Keeps a multi-layer tile board: loadLayout reads where tiles may sit in each layer, fillPool
 * creates 144 tiles to deal, and dealNext places random pool tiles one board diagonal at a time
 * until done. updateFreeTiles then recomputes which tiles are free and how many matching free
 * pairs exist. Each tile covers a 2 by 2 block of cells anchored at its x and y, which isFree uses
 * for its neighbour checks. pickRandomPair relies on the free list and pairCount from the last
 * update, so updateFreeTiles or flush must run after the board changes.
 */
package com.belriza.game.mahjongg2;

import java.util.Vector;

public class TileBoard
{
    //board positioning rules
    // tiles only match when both of them are free
    // to be free they must have no tile on their left or on their right side and
    // must have no tile on top of them
    public Vector freeTiles = new Vector();
    public int width,height;
    public int layerCount;
    public TileLayer[] layers;
    /**
     * positions holds placeholder tiles that mark where a tile may go in each layer and whether it
     * has been dealt; layers holds the tiles actually placed.
     */
    public TileLayer[] positions;
    public Vector pool = new Vector();
    /**
     * diagonal is the next diagonal dealNext fills, numbered by x plus y from the top-left cell.
     */
    public int diagonal;
    public int pairCount;
    public boolean done = true;//checks if all the tiles are dealt or not
    public int tileCount;
    public SeededRandom random= new SeededRandom();
    
    public TileBoard(ResourceLoader i)
    {
        diagonal=0;
        loadLayout(i);
    }
    
    public void clear()
    {
        for (int i= 0;i<layerCount;i++)
            layers[i].clear();
        pool.removeAllElements();
        freeTiles.removeAllElements();
    }

    public void clearFree() {
      freeTiles.removeAllElements();
    }
    
    private int countPairs() 
    {
        // Every unordered matching pair is counted, so three free tiles of one ordinary face give
        // 3 pairs.
        pairCount = 0;
            
        for(int outer = 0; 
            outer < freeTiles.size() - 1; 
            outer++) 
        {
            for(int inner = outer + 1; 
                inner < freeTiles.size(); 
                inner++) 
            {
                if(isMatch(getFreeTile(outer), getFreeTile(inner))) {
                    pairCount++;
                }
            }
        }
        return pairCount;
    }
    
    public void updateFreeTiles() {
        Tile tile;
        
        tileCount=0;
        clearFree();
        for (int i = 0;i<layerCount;i++)
        {
        	tile = layers[i].nextTile(false);//iterates through all tiles
        	while(tile != null)
        	{
            	tileCount++;
            	if (isFree(tile)) {
                	tile.free = true;
                    freeTiles.addElement(tile);
                } else {
                	tile.free = false;
                }
                tile = layers[i].nextTile(true);
            }
        }
        countPairs();
    }
    
    public Tile getFreeTile(int i) {
      return (Tile)freeTiles.elementAt(i);
    }
    
    public int getPairCount() {return pairCount;}
    
    public TilePair pickRandomPair()
    {
        int i = 0;
        // target lies in 0..pairCount-1 and the loops visit pairs in the same order as countPairs,
        // returning the target-th one; with pairCount 3 and nextFloat 0.7, target is 2 and the
        // third matching pair is returned. With no pairs nothing matches and null is returned.
        int target = (int)(random.nextFloat()*pairCount);
        
        for(int outer = 0; 
            outer < freeTiles.size() - 1; 
            outer++) 
        {
            for(int inner = outer + 1; 
                inner < freeTiles.size(); 
                inner++) 
            {
                if(isMatch(getFreeTile(outer), getFreeTile(inner))) 
                {
                	if(i == target)
                		return new TilePair(getFreeTile(outer),
                				getFreeTile(inner));
                	else
                		i++;
                	
                }
            }
        }
        
        return null;
    }
    
    public int getTileCount() {return tileCount;}

    /** Recounts the free tiles and pairs after the board changed. */
    public void flush() {
        updateFreeTiles();
    }

    /** Deals what is left at once and counts the free tiles. */
    public void finishDealing() {
        // dealNext repeats until it sets done; if dealing is already complete this only recounts.
        while (!done)
            dealNext();
        updateFreeTiles();
    }
    
    public boolean isDone()
    {
    	return done;
    }
    
    public boolean isFree(Tile t) 
	{
		//tile must have space on its left or on its right side
		// and space on top of it
		boolean left, right, top;
		TileLayer l = t.layer;
		boolean p1;
		
		// A tile at column 0 has nothing to its left; otherwise both cells of its height in column
		// x-1 must be empty.
		if (t.x==0) left = true;
		else
		{
			p1 = l.getTile(t.x-1,t.y)==null;
			if (p1&&l.getTile(t.x-1,t.y+1)==null)
				left = true;
			else
				left=false;
		}
		
        // The tile spans columns x and x+1, so a right neighbour would start at x+2.
        if(t.x >= l.width - 2)
        	right = true;
        else
        {
			p1 = l.getTile(t.x+2,t.y)==null;
			if (p1&&l.getTile(t.x+2,t.y+1)==null)
				right = true;
			else
				right=false;
        }
		
		// The top layer is never covered; otherwise all four cells of the footprint must be empty
		// in the layer above.
		if(l.index == layerCount - 1)
			top = true;
		else
		{
			TileLayer layerAbove = layers[l.index+1];
			
			p1=layerAbove.getTile(t.x,t.y)==null && layerAbove.getTile(t.x+1,t.y)==null;
			if (p1&&
			layerAbove.getTile(t.x,t.y+1)==null && layerAbove.getTile(t.x+1,t.y+1)==null)
				top = true;
			else
				top=false;
		}
	
		return (left||right)&&top;
	}
	
	public void loadLayout(ResourceLoader i)
	{			
		// Any failure is printed and ignored, leaving later layers unset.
		try
		{
			
			layerCount = GameConfig.layerCount;
			positions = new TileLayer[layerCount];
			layers = new TileLayer[layerCount];
			int totalTiles = 0;
			
			for (int layer = 0;layer<layerCount;layer++)
			{
				//read the layout of this layer; an 'X' marks a tile position
				String baseFile = GameConfig.layoutName + Integer.toString(layer);
				// Each layer reads its own resource, named by the layout name followed by the
				// layer number.
				String filename = GameSettings.mapResourceNames ? ResourceNames.map(baseFile)
				                                                : baseFile;
				String[] l = i.readLines(filename);
				
				// width and height come from the first line's length and the line count; the
				// fields keep the values of the last layer read.
				width = l[0].length();
				height = l.length;
				
				positions[layer] = new TileLayer(width,height,layer,this);
				layers[layer] = new TileLayer(width,height,layer,this);
				
				for (int row = 0;row<height;row++)
				{
					for (int col = 0;col<width;col++)
					{
						if (l[row].charAt(col)=='X')
						{
							positions[layer].setTile(col,row,
							     new Tile(0,0,layers[layer]));
							totalTiles++;
						}
					}
				}
			}
		}
		catch(Exception e) {e.printStackTrace();}
	}
    
    public void dealNext()
    {
        // Cells on one diagonal share dx + dy: diagonal 2 visits (2,0), (1,1), then (0,2),
        // skipping cells outside the board.
        int dx = diagonal,dy = 0;
        
        // walk along the current diagonal of the board
        for (int l = 0;l<=diagonal;l++)
        {
       		if (dx<width&&dy<height)
        	for (int layer = 0;layer<layerCount;layer++)
            {
            	Tile p = positions[layer].getTile(dx,dy);

                //if there is supposed to be a tile and its not used go ahead
				// and use it
                if(p!=null &&!p.dealt)
                {
                	p.dealt = true;
                	// Each filled slot takes a random tile out of the pool, so the pool must not
                	// run out before the layout's slots do.
                	int r = (int)(random.nextFloat()*pool.size());
                    if (layer>0)
                    {
                    	layers[layer-1].getTile(dx,dy);
                        layers[layer].setTile(dx,dy,(Tile)pool.elementAt(r));
                        pool.removeElementAt(r);
                    }
                    else
                    {
                        layers[layer].setTile(dx,dy,(Tile)pool.elementAt(r));
                        pool.removeElementAt(r);
                    }
                }
            }
            dx--;dy++;
        }
        diagonal++;
        // done is set once diagonal reaches width+height, past the last cell's diagonal of
        // width+height-2.
        if (diagonal>=width+height) {done = true;}
    }
    
    public int shuffle() {
        // roll collects every placed tile and pos its coordinates; each tile then gets a random
        // remaining position, so the same positions are refilled in a new order.
        Vector roll = new Vector();
        Vector pos = new Vector();
        TilePosition block = null;
        TilePosition spos;
        
        Tile toMove;
        for(int i = 0; i < layerCount; i++)
        {
            toMove = layers[i].nextTile(false);
            while(toMove != null)
            {
                roll.addElement(toMove);
                block = new TilePosition(toMove.x,toMove.y,
                            toMove.layer.index);
                pos.addElement(new TilePosition(toMove.x,
                toMove.y,i));
                layers[i].removeTile(toMove);
                toMove = layers[i].nextTile(true);
            }
        }
        
        for (int i = 0;i<roll.size();i++)
        {
        	Tile p = (Tile)roll.elementAt(i);
            int r = (int)(random.nextFloat()*(pos.size()));
            block = (TilePosition)pos.elementAt(r);
            pos.removeElementAt(r);
            layers[block.layer].setTile(block.x,block.y,p);
        }
        updateFreeTiles();
        // The result is the number of matching free pairs after the shuffle, which may be 0.
        return countPairs();
    }
    
    public void fillPool()
    {
    	done = false;
        diagonal = 0;
        clear();
        
        // Faces 0 to 26 get four copies each, faces 27 to 30 and 36 to 39 one each in groups 1 and
        // 2, and seven more faces four each, 144 tiles in all.
        for (int i = 0;i<27;i++)
        {
            pool.addElement(new Tile(i,0,null));
            pool.addElement(new Tile(i,0,null));
            pool.addElement(new Tile(i,0,null));
            pool.addElement(new Tile(i,0,null));
        }
        for (int i = 27;i<31;i++)
        {
            pool.addElement(new Tile(i,1,null));
        }
        for (int i = 36;i<40;i++)
        {
            pool.addElement(new Tile(i,2,null));
        }
        pool.addElement(new Tile(31,0,null));
        pool.addElement(new Tile(31,0,null));
        pool.addElement(new Tile(31,0,null));
        pool.addElement(new Tile(31,0,null));
        pool.addElement(new Tile(32,0,null));
        pool.addElement(new Tile(32,0,null));
        pool.addElement(new Tile(32,0,null));
        pool.addElement(new Tile(32,0,null));
        pool.addElement(new Tile(33,0,null));
        pool.addElement(new Tile(33,0,null));
        pool.addElement(new Tile(33,0,null));
        pool.addElement(new Tile(33,0,null));
        pool.addElement(new Tile(34,0,null));
        pool.addElement(new Tile(34,0,null));
        pool.addElement(new Tile(34,0,null));
        pool.addElement(new Tile(34,0,null));
        pool.addElement(new Tile(40,0,null));
        pool.addElement(new Tile(40,0,null));
        pool.addElement(new Tile(40,0,null));
        pool.addElement(new Tile(40,0,null));
        pool.addElement(new Tile(41,0,null));
        pool.addElement(new Tile(41,0,null));
        pool.addElement(new Tile(41,0,null));
        pool.addElement(new Tile(41,0,null));
        pool.addElement(new Tile(42,0,null));
        pool.addElement(new Tile(42,0,null));
        pool.addElement(new Tile(42,0,null));
        pool.addElement(new Tile(42,0,null));
        // Clearing every dealt flag lets dealNext fill each slot again.
        for (int i = 0;i<positions.length;i++)
        {
            positions[i].resetDealt();	
        }
    }
    
    /**
     * In groups 1 and 2 only different faces match; fillPool makes one tile per face there, so any
     * two tiles of the same group pair up.
     */
    public static boolean isMatch(Tile t1, Tile t2) {
        //ordinary tiles match only the same face
        if ((t1.face == t2.face)&&(t1.group==0)&&(t2.group==0)) return true;
        else
        //tiles of group 1 match any other face of that group
        if ((t1.face!=t2.face)&&(t1.group==1)&&(t2.group==1)) return true;
        else
        //tiles of group 2 match any other face of that group
        if ((t1.face!=t2.face)&&(t1.group==2)&&(t2.group==2)) return true;
        else return false;
    }
}

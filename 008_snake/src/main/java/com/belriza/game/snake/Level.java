package com.belriza.game.snake;

import java.awt.Point;

/** Level state: the cell grid, level properties and start position. */
public class Level implements LevelSource {
    public Snake2 snake;
    public BoardRenderer renderer;
    public boolean dirty;

    public Level(Snake2 s, BoardRenderer r) {
        this(0,0,s, r);
    }

    /**
     * Creates an empty level shell and optionally allocates the cell grid.
     * The constructor records the snake and renderer dependencies.
     */
    public Level( int w, int h, Snake2 s, BoardRenderer r ) {
        snake = s;
        width = w;
        height = h;
        renderer = r;     
        if ( w > 0 && h > 0 ) {
            // Row-major layout: cell (x,y) is at y*width + x.
            cells = new int[w*h];
            clearCells();
        }
    }

    /**
     * Builds the cell grid from the given map rows and loads the level properties by name.
     * Parameter inName is the level name passed on to the property loader.
     * Parameter mapLines contains the board rows.
     */
    public void loadGrid( String inName, String [] mapLines ) {
        cells = null;
        // Width comes from the first row; every row needs at least that many characters.
        width = mapLines[0].length();
        height = mapLines.length;
        cells = new int[width*height];
        // start must exist before loadLevel, since the startx/starty properties write into it.
        start = new Point();
        loadLevel(inName);  // load props
        
        // Cleared after the properties load so filledCount starts at zero for the map below.
        clearCells();
        int cc = 0;
        for ( int j = 0; j < height; ++j ) {
            for ( int i = 0; i < width; ++i ) {
                char ch = mapLines[j].charAt( i );
                // unknown characters keep the previous cell value
                switch( ch ) {
                    case '.': 
                        cc = 0; 
                        break;
                    case 'X': 
                        cc = 5; 
                        break;
                    // For example, the row "X?." gives 5, 5, 0.
                    default:  
                        break;
                }
                setCell(i,j,cc);                
            }
        }

        // Snapshot that reset restores, together with the filled count.
        savedCells = new int[cells.length];
        System.arraycopy( cells, 0, savedCells, 0, cells.length);
        savedFilled = filledCount;   
    }

    /** Writes a single level cell and keeps the filled-cell counter in sync. */
    public void setCell(int x, int y, int c) {
        // The count changes only between empty and non-empty; replacing 5 with 1 leaves it
        // unchanged.
        if ( cells[y*width + x] == 0 && c != 0 ) {
            ++filledCount;
        }
        else if ( cells[y*width + x] != 0 && c == 0) {
            --filledCount;
        }
        cells[y*width + x] = c; 
        dirty = true;
    }

    /** Reads the raw cell type currently stored at the requested board location. */
    public int getCell(int x, int y) {
        return cells[y*width+x];
    }

    /** Fills the entire grid with a single cell type. */
    public void fillCells(int c) {
        // Leaves filledCount and dirty untouched; callers adjust them.
        for ( int i = 0; i < cells.length; ++i ) cells[i] = c;
    }

    /** Clears every cell and resets the filled-cell counter for a fresh level build. */
    public void clearCells() {
        fillCells(0);
        filledCount = 0;
    }

    /** Restores the saved board template and respawns the snake at the configured start. */
    public void reset() {
        if ( savedCells != null && cells != null ) {
            System.arraycopy( savedCells, 0, cells, 0, cells.length);
        }
        filledCount = savedFilled;
        
        snake.spawn(start.x, start.y, startLength, startDir);
    }    

    /** Places one item of the given kind onto a randomly selected empty cell not covered by the snake. */
    public Food placeFood(int kind) {
        // Free cells are the empty cells minus the snake's length, so n runs from 1 to that
        // number: 10 free cells gives n in 1..10. The scan takes the nth empty, snake-free cell in
        // row-major order, and f stays null if n is never reached.
        int n = (int)(random.nextFloat()*((cells.length-filledCount)-snake.length) )+1; 
        int count = 0, cc;
        Food f = null;
        
        for ( int i = 0; i < cells.length; ++i) {
            cc = cells[i];
            if ( cc == 0 ) {
                if ( !snake.occupies( i%width, i/width) ) ++count;
            }
            if ( count == n ) {
                // Written directly rather than through setCell, so filledCount and dirty are
                // updated by hand.
                cells[i] = kind;
                f = new Food(i%width, i/width, kind); 
                // Appearance speed lies in [0.2, 1.2).
                f.speed = random.nextFloat()+0.2f;
                renderer.addItem(f);
                ++filledCount;
                break;
            }
        }

        dirty=true;
        return f;
    }

    /** Places the given number of items of one kind. */
    public void placeFoods(int type, int amt) {
        for ( int i = 0; i < amt; ++i) {
            placeFood(type);
        }
    }

    /** Places the level's initial food items. */
    public void placeInitialFoods() {
        placeFoods( 1, food1Count);
        placeFoods( 2, food5Count);
    }

    /** Applies a parsed key=value level property such as goal, speed, or start info. */
    public void setProperty(String aName, String aValue) {
        int v;
        
        try {
            v = Integer.parseInt(aValue);
        }
        catch ( Exception e ) {
            // Non-numeric values are reported and the property is ignored.
            LevelParser.onNonNumericProperty(aName, aValue);
            return;
        }

        // Names match case-insensitively.
        if ( aName.equalsIgnoreCase("goal")) {
            goal = v;
        }
        else if ( aName.equalsIgnoreCase("food1")) {
            food1Count = v;
        }
        else if ( aName.equalsIgnoreCase("food5")) {
            food5Count = v;
        }
        else if ( aName.equalsIgnoreCase("speed"))
            speed = v;
        
        else if ( aName.equalsIgnoreCase("inctime") )
            incTime  = v;
        
        else if ( aName.equalsIgnoreCase("startx")) {
            start.x = v;
        }
        else if ( aName.equalsIgnoreCase( "starty")) {
            start.y = v;
        }
        else LevelParser.onUnknownProperty(aName);
    }

    /** Loads the named level's properties into this level instance. */
    public void loadLevel( String aName ) {
        LevelParser.loadInto(aName, this);
    }  

    public int width = 0;
    public int height= 0;
    public int goal = 0;
    public Point start = null;
    public int food1Count = 0;
    public int food5Count = 0;
    public int speed = 0;
    public int incTime = 0;
    public int startDir = 1;
    public int startLength = 3;
    public int[] cells;        // the raw cell grid
    public LcgRandom random = new LcgRandom();         // an LCG that sort of replicates the java.util.Random
    public int filledCount = 0;    // number of cells with non-empty values
    public int savedFilled = 0;        // saved values for resetting the level
    public int[] savedCells;
}

/*
 * Splits a full-size PixelBuffer into fixed tiles, each backed by its own TileImage. Per tile it
 * tracks whether the pixels must be recopied (drawMask) and whether the tile must be repainted
 * (dirtyMask). drawToBuffer draws into the shared buffer and marks both masks, setDirty marks only
 * the repaint mask, drawCells copies marked tiles into their images and paints every dirty tile,
 * and clearDirty resets both masks for the next frame. anyDirty and anyRedraw record whether any
 * tile was marked since the last clearDirty.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class TileGrid {
    
    public int columns;
    public int rows;
    public int width;
    public int height;
    public Rectangle bounds;
    public int tileWidth;
    public int tileHeight;
    public PixelBuffer buffer;
    public boolean[][] drawMask;
    public boolean[][] dirtyMask;
    public TileImage[][] cells;
    
    public boolean anyDirty = false;
    public boolean anyRedraw = false;
    
    public TileGrid (int width, int height, int tw, int th) {
        tileWidth = tw;
        tileHeight = th;
        this.width = width;
        this.height = height;
        // Rows and columns round up so partial tiles at the edges are covered; e.g. 640x480 with
        // 50-pixel tiles gives 13 columns, 10 rows and a 650x500 buffer.
        rows = height/th;
        if (rows*th < height)
            rows++;
        columns = width/tw;
        if (columns*tw < width)
            columns++;
        bounds = new Rectangle (0, 0, columns*tw, rows*th);
        
        buffer = new PixelBuffer (columns*tw, rows*th);
        
        // Indexed [column][row]; every tile starts marked in both masks so the first drawCells
        // paints the whole grid.
        cells = new TileImage[columns][rows];
        drawMask = new boolean[columns][rows];
        dirtyMask = new boolean[columns][rows];
        
        for (int x=0;x<columns;x++) {
            for (int y=0;y<rows;y++) {
                cells[x][y] = new TileImage (tw, th);
                drawMask[x][y] = true;
                dirtyMask[x][y] = true;
            }
        }
    }

    public TileGrid (int width, int height) {
        this (width, height, 50, 50);
    }

    // Helpers
	
    public void redrawCell (int cx, int cy) {
        // Refreshes the tile's pixel copy, but unlike drawCells it neither calls syncImage nor
        // paints.
        ImageOps.copyRegion (buffer, cx*tileWidth, cy*tileHeight, 
                                tileWidth, tileHeight, 
                                cells[cx][cy].getBuffer (), 
                                0, 0);
	cells[cx][cy].getBuffer ().markUpdated ();
    }

    public void redrawAll () {
        for (int cx=0;cx<columns;cx++) {
            for (int cy=0;cy<rows;cy++) {
                redrawCell (cx, cy);
            }
        }
    }
    
    public void drawToBuffer (PixelBuffer pb, int cx, int cy) {
        ImageOps.draw (pb, buffer, cx, cy);
        // Marks the tiles under the drawn image in both masks so drawCells will recopy and repaint
        // them.
        mark (cx, cy, pb.width, pb.height, true);
    }
    
    public void clearDirty () {
        // mark sets anyDirty and anyRedraw even when clearing, so they must be reset after
        // markAll, not before.
        markAll (false);
	anyDirty = false;
        anyRedraw = false;
    }

    public void drawGrid (Graphics g) {
        for (int cx=0;cx<columns;cx++) {
            for (int cy=0;cy<rows;cy++) {
                // Debug overlay: red for dirty and yellow for clean, then a blue outline over any
                // tile in drawMask.
                g.setColor (dirtyMask[cx][cy]==true ? 
                                  Color.red : Color.yellow);
                g.drawRect (cx*tileWidth, cy*tileHeight, 
                                            tileWidth, tileHeight);
                if (drawMask[cx][cy]==true) {
                    g.setColor (Color.blue);
                    g.drawRect (cx*tileWidth, cy*tileHeight,
                                                tileWidth, tileHeight);
                }
            }
        }	
    }
    
    public void drawCells (Graphics g) {
        for (int cx=0;cx<columns;cx++) {
            for (int cy=0;cy<rows;cy++) {
                // Only dirty tiles are painted; those also in drawMask first get their pixels
                // recopied from the buffer. The masks are left as they are for clearDirty.
                if (dirtyMask[cx][cy]==true) {
                    
                    // Copy the buffer region into the cell first
                    
                    if (drawMask[cx][cy]==true) {
                        ImageOps.copyRegion (
                                    buffer, cx*tileWidth, cy*tileHeight,
                                    tileWidth, tileHeight, 
                                    cells[cx][cy].getBuffer (), 
                                    0, 0);
                        cells[cx][cy].syncImage ();
                    }
                    
                    // Draw the cell
                    
                    g.drawImage (cells[cx][cy].getImage (),
                                 cx*tileWidth, cy*tileHeight, null);
                }
            }
        }	
    }
    
    public void finalize () {
	for (int cx=0;cx<columns;cx++) {
            for (int cy=0;cy<rows;cy++) {
            	try {
            	    // Failures are ignored so one tile cannot stop the rest from being released;
            	    // the grid is unusable afterwards.
            	    cells[cx][cy].finalize ();
            	} catch (Throwable t) {
            	}
            	cells[cx][cy] = null;
            }
	}
    }
    
    // Getters
    
    public PixelBuffer getBuffer () {
        return buffer;
    }
    
    // Draw mask methods
    
    // True if the given area overlaps the grid bounds
    private boolean intersects (int left, int top, int width, int height) {
        // Same rule as java.awt.Rectangle.intersects: widths become right and bottom edges, and an
        // edge that only touches does not count. Clauses such as lw < lx accept an edge that
        // overflowed past Integer.MAX_VALUE.
        int bw = bounds.width;
        int bh = bounds.height;
        if (width <= 0 || height <= 0 ||
            bw <= 0 || bh <= 0) {
            return false;
        }
        
        int bx = bounds.x;
        int by = bounds.y;
        int lx = left;
        int ly = top;
        int lw = width;
        int lh = height;
        
        lw += lx;
        lh += ly;
        bw += bx;
        bh += by;
        
        return ((lw < lx || lw > bx) &&
                (lh < ly || lh > by) &&
                (bw < bx || bw > lx) &&
                (bh < by || bh > ly));
    }
    
    public boolean isDirty (int x, int y, int w, int h) {
        if (!intersects (x, y, w, h)) {
            return false;
        }
        
        int tx1 = x/tileWidth;
        int ty1 = y/tileHeight;
        // The end tile uses x+w, the first pixel past the area, so an area ending on a tile edge
        // also checks the next tile; e.g. x 0 and w 50 with 50-pixel tiles check columns 0 and 1.
        int tx2 = (x+w)/tileWidth;
        int ty2 = (y+h)/tileHeight;
        
        // Clamp to the grid
        if (tx1 < 0) {
            tx1 = 0;
        }
        if (ty1 < 0) {
            ty1 = 0;
        }
        // The clamps keep the tile range inside the arrays once intersects has confirmed some
        // overlap.
        if (tx2 >= columns) {
            tx2 = columns - 1;
        }
        if (ty2 >= rows) {
            ty2 = rows - 1;
        }
        
        for (int cx=tx1;cx<=tx2;cx++) {
            for (int cy=ty1;cy<=ty2;cy++) {
                // Stops at the first dirty tile in the range.
                if (dirtyMask[cx][cy]) {
                    return true;
                }
            }
        }
	
        return false;
    }
    
    public boolean isDirty (Rectangle r) {
        return isDirty (r.x, r.y, r.width, r.height);
    }
    
    /**
     * For each tile in drawMask, clears the tile's own pixel buffer and draws it back onto the
     * shared buffer at that tile's position.
     */
    public void flushDirty () {
        for (int cx=0;cx<columns;cx++) {
            for (int cy=0;cy<rows;cy++) {
                if (drawMask[cx][cy]==true) {
                    clearCell (cx, cy);
                }
            }
        }	
    }
    
    public void clearCell (int x, int y) {
        cells[x][y].getBuffer ().clear ();
        ImageOps.draw (cells[x][y].getBuffer (), 
                                buffer, x*tileWidth, y*tileHeight);
    }
    
    public void mark (int x, int y, 
                             int w, int h, boolean b) {
        if (!intersects (x, y, w, h)) {
            return;
        }
        
        int tx1 = x/tileWidth;
        int ty1 = y/tileHeight;
        int tx2 = (x+w)/tileWidth;
        int ty2 = (y+h)/tileHeight;
        
        // Clamp to the grid
        if (tx1 < 0) {
            tx1 = 0;
        }
        if (ty1 < 0) {
            ty1 = 0;
        }
        if (tx2 >= columns) {
            tx2 = columns - 1;
        }
        if (ty2 >= rows) {
            ty2 = rows - 1;
        }
        
        for (int cx=tx1;cx<=tx2;cx++) {
            for (int cy=ty1;cy<=ty2;cy++) {
                // Both summary flags turn true for every covered tile, even when b is false; the
                // masks take b.
                anyDirty = true;
                anyRedraw = true;
                drawMask[cx][cy] = b;
                dirtyMask[cx][cy] = b;
            }
        }
    }
    
    public void mark (Rectangle r, boolean b) {
        mark (r.x, r.y, r.width, r.height, b);
    }
    
    public void markAll (boolean b) {
        // Covers the whole rounded-up grid, so every tile gets b.
        mark (0, 0, bounds.width, bounds.height, b);
    }
    
    public void setDirty (int x, int y, int width, int height, 
                                                boolean b) {
        if (!intersects (x, y, width, height)) {
            return;
        }
    
        int tx1 = x/tileWidth;
        int ty1 = y/tileHeight;
        int tx2 = (x+width)/tileWidth;
        int ty2 = (y+height)/tileHeight;
        
        // Clamp to the grid
        if (tx1 < 0) {
            tx1 = 0;
        }
        if (ty1 < 0) {
            ty1 = 0;
        }
        if (tx2 >= columns) {
            tx2 = columns - 1;
        }
        if (ty2 >= rows) {
            ty2 = rows - 1;
        }
        
        // Only the repaint mask changes, so drawCells repaints these tiles from their existing
        // images without recopying; anyDirty stays as it was.
        for (int cx=tx1;cx<=tx2;cx++) {
            for (int cy=ty1;cy<=ty2;cy++) {
                anyRedraw = true;
                dirtyMask[cx][cy] = b;
            }
        }
    }
    
    public void setDirty (Rectangle r, boolean b) {
        setDirty (r.x, r.y, r.width, r.height, b);
    }
    
    public void setAllDirty (boolean b) {
        setDirty (0, 0, bounds.width, bounds.height, b);
    }
}

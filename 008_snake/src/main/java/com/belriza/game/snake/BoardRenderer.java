package com.belriza.game.snake;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.util.Vector;

/** Paints the board, snake segments, and animated items into the offscreen buffer. */
public class BoardRenderer {

    /**
     * Owning game; its sprites array supplies every segment and item image.
     */
    public GameMain game;

    /**
     * Supplies createImage for the offscreen buffers.
     */
    public GameCanvas librarian;

    /**
     * Whole-board offscreen image, created once by createBuffers and reused for every later level.
     */
    public Image buffer; 
    public Graphics g;

    /**
     * When set, the next dirty paint redraws the whole board. animateFill sets it again when the
     * fill-down finishes.
     */
    public boolean isFillingUp = true;
    public boolean isFillingDown = true;
    /**
     * fillingUp covers the board top row first; fillingDown_ redraws it bottom row first. While
     * either is set, the incremental snake redraw is skipped.
     */
    public boolean fillingUp = false;
    public boolean fillingDown_ = false;
    public int animCounter = 0;
    /**
     * (-1,-1) means there is no bonus cell to redraw.
     */
    public Point bonusPoint = new Point(-1, -1);
    /**
     * Food items still sliding into their cells. An entry leaves when its animation completes or
     * its cell no longer holds its kind.
     */
    public Vector items = new Vector();
    /**
     * One cell in size. A cell is composed here before being copied to the board buffer, which
     * also clips sprites to the cell.
     */
    public Image spriteBuffer;
    public Graphics sg;
    
    /** Binds the renderer to the game and canvas that own the assets/buffers. */
    public BoardRenderer(GameMain g, GameCanvas l) {
        game = g;
        librarian = l;
    }

    public boolean isFillingUp() {
      return fillingUp;
    }
    
    public boolean isFillingDown()
    {
    	return fillingDown_;
    }
    
    /** Allocates the full-board buffer and the reusable cell sprite buffer. */
    public void createBuffers(Level L) {
        // Buffers are created only once, sized from the first level passed in; later levels reuse
        // them.
        if ( buffer == null ) {
            buffer = librarian.createImage(
                L.width*GameAssets.cellWidth, L.height*GameAssets.cellHeight);
            g = buffer.getGraphics();
            spriteBuffer = librarian.createImage( GameAssets.cellWidth,GameAssets.cellHeight);
            sg = spriteBuffer.getGraphics();
            // Forces the first paint to draw into the new buffer.
            L.dirty = true;
        }    
    }
    
    /**
     * Paints the level into the offscreen buffer and draws it to the given graphics.
     *
     * S = the snake
     * L = the level
     * step = how many rows the fill animations advance
     */
    public void paint(Graphics gr, Level L , Snake2 S, int step) {
        createBuffers (L);
        // Nothing is drawn, not even the buffer copy to gr, unless the level was marked dirty.
        if ( !L.dirty ) return;
        L.dirty = false;
        
        // Cell width and height in pixels.
        int cx = GameAssets.cellWidth, cy =GameAssets.cellHeight;
        int x, y;
        
        if ( isFillingUp) {
            // Full redraw of the map
            g.drawImage(GameAssets.logoImage, -GameAssets.boardX, -GameAssets.boardY, null);
            for ( int j = 0; j < L.height; ++j ) {
                x = 0;
                y = j * cy;
                for ( int i = 0; i < L.width; ++i) {
                    // drawCell takes cell coordinates, not the pixel position x, y.
                    drawCell( i, j, L.getCell(i,j));                
                    x += cx;
                }
            }
            
            // While the fill-down animation runs, every cell is covered
            if ( fillingDown_ ) {
                for ( int j = 0; j < L.height; ++j ) {
                    x = 0;
                    y = j * cy;
                    for ( int i = 0; i < L.width; ++i) {
                        L.getCell(i,j);
                        drawSpriteAt( x, y, 5);
                        x += cx;
                    }
                }
            }
            else {
                drawSnake( g, S);
            }
            
            // The full redraw already covers every cell the snake left, so the recorded trail is
            // dropped.
            S.trailCount = 0;
            isFillingUp = false;
            
            
        } else {        
        
            // Animation for newly placed items
            if ( itemCount()>0)
            {
                for ( int i = 0; i < itemCount(); ++i )
                {
                    Food it = getItem(i);
                    
                    // An item animates only while its cell still holds its kind. Eaten or replaced
                    // items are dropped.
                    if ( L.getCell(it.x, it.y) == it.kind ) {
                        it.progress += it.speed;
                        // Removal comes before drawing, so the last frame is still drawn with the
                        // sprite fully in place. The --i revisits the index the next item shifted
                        // into.
                        if ( it.progress >= GameAssets.cellHeight ) {
                            removeItem( i );
                            --i;
                        }
                        
                        sg.drawImage(GameAssets.logoImage, -(GameAssets.boardX+it.x * GameAssets.cellWidth),
                            -(GameAssets.boardY+ it.y *GameAssets.cellHeight), null);
                        // The sprite is drawn (cellHeight - progress) pixels down inside the
                        // one-cell buffer, so it rises into the cell. Progress 0 starts a full
                        // cell low; progress at or above cellHeight gives offset 0.
                        drawSpriteTo(sg, 0, (int)( GameAssets.cellHeight-Math.min(GameAssets.cellHeight,it.progress)), it.kind);
                        g.drawImage( spriteBuffer, it.x * GameAssets.cellWidth, it.y * GameAssets.cellHeight, null);
                    }
                    else
                    {
                        // if the item being animated no longer exists,
                        // remove it from the list
                        removeItem( i );
                        --i;
                    }
                }            
            }
        
            // Normal game redraw
            if ( !fillingDown_ && !fillingUp ) {
                
            // Taken before the trail is consumed. After one move trailCount is 1, so segments 1
            // and 2 are redrawn, then the head.
            int tl = S.trailCount+2;
            
            if ( S.trailCount > 0 ) {
                while ( S.trailCount > 0 ) {
                    // For each move since the last paint, erase both the old head cell and the old
                    // tail cell, newest first.
                    eraseCell( S.headTrail[S.trailCount-1].x, S.headTrail[S.trailCount-1].y);
                    eraseCell( S.tailTrail[S.trailCount-1].x, S.tailTrail[S.trailCount-1].y);
                    --S.trailCount;
                }             
            }
            if ( S.length > 0)
            {
                // The tail is erased and redrawn because its sprite may sit half a cell off its
                // own cell.
                eraseCell( S.segments[S.length-1].x, S.segments[S.length-1].y);
                drawSegment(S.segments[S.length-1] , S);
           }
            
            

            if ( S.length > 1)
            {                
                // In this mode the segment before the tail and the cell under the head are redrawn
                // first.
                if ( isFillingDown ) {
                    drawSegment(S.segments[S.length-2], S);
                    drawCell( S.segments[0].x, S.segments[0].y, L.getCell(S.segments[0].x, S.segments[0].y));
                }

                for ( int i = 1; i < tl && i < S.length; ++i) {
                    drawSegment(S.segments[i], S);
                }
                // The head is drawn last so it overlaps neighbouring segments.
                drawSegment(S.segments[0], S);
            }
            
                // draw bonus point back on the level
                if ( bonusPoint.x != -1 ) {
                    // This cell is redrawn as kind 4 on every incremental pass.
                    drawCell( bonusPoint.x, bonusPoint.y, 4);
                }
            }
            else
            animateFill(L, step);        
        }
        
        
        // Finally, draw the buffer on the real graphics object
        gr.drawImage( buffer, GameAssets.boardX,GameAssets.boardY, null);
    }

    /**
     * Draws a snake segment 
     *
     * S = the snake
     */
    public void drawSegment( SnakeSegment segment, Snake2 S) {
      int cx = GameAssets.cellWidth, cy =GameAssets.cellHeight;
        int x= segment.x * cx;
        int y= segment.y * cy;

        // Type 1 is the head, 2 a body segment, 3 the tail. The head's shape is a direction 1–4;
        // body and tail shapes run 1–12, where 5–12 are the corners set by Snake2.move.
        if (segment.type == 1) {
            int h1=x;
            int v1=y;
            if(segment.shape == 1)// shape = up
            {
                // Outside isFillingDown mode the head is drawn half a cell back against its
                // heading. For example, heading up moves it down by cy/2.
                if(!isFillingDown)
                {
                    v1=v1+cy/2;
                }
                g.drawImage(game.sprites[6],h1,v1,null);
            } else
            if(segment.shape == 2)// shape = right
            {
                if(!isFillingDown)
                {
                    h1=h1-cx/2;
                }
                g.drawImage(game.sprites[7],h1,v1,null);
            } else
            if(segment.shape == 3)// shape = down
            {
                if(!isFillingDown)
                {
                    v1=v1-cy/2;
                }
                g.drawImage(game.sprites[8],h1,v1,null);
            } else
            if(segment.shape == 4)// shape= left
            {
                if(!isFillingDown)
                {
                    h1=h1+cx/2;
                }
                g.drawImage(game.sprites[9],h1,v1,null);
            }
        } else if (segment.type == 2) {            
            // Sprite order does not follow shape order: shapes 7/8 and 9/10 use swapped indices.
            // Any other type or shape draws nothing.
            if (segment.shape == 1) {
                g.drawImage( game.sprites[10], x, y, null);
            } else if (segment.shape == 2) {
                g.drawImage( game.sprites[11], x, y, null);
            } else if (segment.shape == 3) {
                g.drawImage( game.sprites[12], x, y, null);
            } else if (segment.shape == 4) {
                g.drawImage( game.sprites[13], x, y, null);
            } else if (segment.shape == 5) {
                g.drawImage( game.sprites[14], x, y, null);
            } else if (segment.shape == 6) {
                g.drawImage( game.sprites[15], x, y, null);
            }else if (segment.shape == 7) {
                g.drawImage( game.sprites[17], x, y, null);
            }else if (segment.shape == 8) {
                g.drawImage( game.sprites[16], x, y, null);
            }else if (segment.shape == 9) {
                g.drawImage( game.sprites[19], x, y, null);
            }else if (segment.shape==10) {
                g.drawImage( game.sprites[18], x, y, null);
            }else if (segment.shape == 11) {
                g.drawImage( game.sprites[20], x, y, null);
            }else if(segment.shape == 12) {
                g.drawImage( game.sprites[21], x, y, null);
            }
            
        } 
       
        else
        if(segment.type ==  3)
        {
            int h2=x;
            int v2=y;
            // Each group holds a straight shape and the two corners that end in that heading. For
            // example, 1, 5 and 6 all finish moving up.
            if(segment.shape == 1 || segment.shape == 5 || segment.shape == 6)
            {
                // With isFillingDown set and no growth pending, the tail is pushed half a cell
                // along its heading. While growing it stays on its cell.
                if(isFillingDown && S.pendingGrowth == 0)
                {
                    v2=v2-cy/2;
                }
                g.drawImage(game.sprites[22],h2,v2,null);
            } else
            if(segment.shape == 2 || segment.shape == 8 || segment.shape == 7)
            {
                if(isFillingDown && S.pendingGrowth == 0)
                {
                    h2=h2+cx/2;
                }
                g.drawImage(game.sprites[23],h2,v2,null);
            } else
            if(segment.shape == 3 || segment.shape == 9 || segment.shape ==10)
            {
                if(isFillingDown && S.pendingGrowth == 0)
                {
                    v2=v2+cy/2;
                }
                g.drawImage(game.sprites[24],h2,v2,null);
            } else
            if(segment.shape == 4 || segment.shape == 12 || segment.shape == 11)
            {
                if(isFillingDown && S.pendingGrowth == 0)
                {
                    h2=h2-cx/2;
                }
                g.drawImage(game.sprites[25],h2,v2,null);
            }
        }
    }
    
    

    /** Clears a single cell back to an empty tile. */
    public void eraseCell( int x, int y) {
        drawCell( x, y, 0);
    }

    /** Redraws one board cell and any item sprite stored in that cell. */
    public void drawCell( int x, int y, int kind) {
        // The cell's background is composed in the sprite buffer and then copied, so only this
        // cell's pixels change. For cell (3,2) the background offset is -(boardX+3*cellWidth),
        // -(boardY+2*cellHeight).
        sg.drawImage( GameAssets.logoImage, -(GameAssets.boardX+x*GameAssets.cellWidth), 
            -(GameAssets.boardY+y*GameAssets.cellHeight), null);
        g.drawImage(spriteBuffer, x*GameAssets.cellWidth, y*GameAssets.cellHeight, null);
        // Kind 0 is empty: background only.
        if ( kind != 0 ) {
            drawSpriteAt( x*GameAssets.cellWidth, y*GameAssets.cellHeight, kind);
        }
    }

    /** Draws the full snake from the tail segment to the head segment. */
    public void drawSnake( Graphics gr, Snake2 S) {
        if ( S.length <= 0) return;
        // Tail to head, so the head ends up on top.
        for ( int i = S.length-1; i>= 0; --i) {
            drawSegment( S.segments[i], S);
        }
    }

    /** Draws an item sprite into the offscreen board buffer. */
    public void drawSpriteAt(int x, int y, int kind) {
        drawSpriteTo( g, x, y, kind);
    }

    /** Draws an item sprite into the supplied graphics target. */
    public void drawSpriteTo(Graphics gr, int x, int y, int kind) {
        // Only kinds 1, 2, 4 and 5 have sprites; any other kind draws nothing.
        if ( kind == 1 ) {
            gr.drawImage( game.sprites[1], x, y, null);
        }        
        if ( kind == 2 ) {
            gr.drawImage( game.sprites[2], x, y, null);
        }               
         else if ( kind == 5 ) {
            gr.drawImage( game.sprites[5], x, y, null);
        }
        else if ( kind == 4 ) {
            gr.drawImage( game.sprites[4], x, y, null);
        }
    }

    /** Starts the row-by-row animation that redraws the level from the bottom row up. */
    public void startFillingDown() {
        // The counter is shared with startFillingUp; both animations step rows with animCounter.
        animCounter = 0;
        fillingDown_ = true;
    }

    /** Starts the row-by-row animation that covers the board from the top row down. */
    public void startFillingUp() {
        animCounter = 0;
        fillingUp = true;
    }
    
    /** Advances the active fill animations by the given number of rows. */
    public void animateFill( Level L, int spd) {
        int y;
        int cx = GameAssets.cellWidth, cy = GameAssets.cellHeight;
        if ( fillingDown_) {
            // At most spd rows per call. The loop stops as soon as the last row is done, so no row
            // past the grid is touched.
            for ( int k = 0; k < spd && fillingDown_; ++k ) {
                for ( int x = 0; x < L.width; ++x) {
                    // Counter 0 is the bottom row.
                    y = (L.height-1 - animCounter);
                    drawCell( x, y, L.getCell(x,y));
                }
                ++animCounter;
                if ( animCounter >= L.height ) {
                    fillingDown_ = false;
                    // A full redraw with the snake follows on the next dirty paint.
                    isFillingUp = true;
                }
            }
        }
        
        if ( fillingUp ) {
            for ( int k = 0; k < spd && fillingUp; ++k ) {
                for ( int x = 0; x < L.width; ++x) {
                    y = animCounter;
                    eraseCell( x, y);
                    // The kind-5 sprite covers each cell of the row, top row first.
                    drawSpriteAt( x*cx, y*cy, 5);
                }
                ++animCounter;
                if ( animCounter >= L.height ) {
                    fillingUp = false;
                }
            }
        }
    }
    
    // maintain list of "new" items added to the map
        // so we can animate their appearance
    public void addItem( Food item) {
        // Indices shift down after removeItem; paint relies on that when it removes while
        // iterating.
        items.addElement(item);
    }
    
    public Food getItem( int indx) {
        return( (Food)items.elementAt(indx) );
    }
    
    public void removeItem( int indx ) {
        items.removeElementAt(indx);
    }
    
    public void clearItems() {
        items.removeAllElements();
    }

    public int itemCount() { return items.size(); }
}

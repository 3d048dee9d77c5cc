package com.belriza.game.pixelpanic;

import java.awt.Rectangle;

/**
 * The boundary of one grid cell: every edge here must be active before the cell closes. Each edge
 * keeps this track in its attached list, so activating an edge finds the tracks it belongs to.
 */
public class PathTrack {
   // top-left corner of path track
   private GridNode topLeft;
   // top-right corner of path track
   private GridNode topRight;
   // bottom-left corner of path track
   private GridNode bottomLeft;
   // bottom-right corner of path track
   private GridNode bottomRight;

   // collection of paths that must be traveled by the player to close an area
   // and plot it on the grid
   private ObjectList crossingPaths;

   // true once the path has been closed, false otherwise
   public boolean closed;

   // bounds of area enclosed by this path
   private Rectangle bounds;

   // "zone" that contains this path
   private TargetSprite owner;
   // index of this path in its owner zone
   private int index;

   /**
    * topLeft needs both a left and a right edge, topRight a right edge and bottomLeft a left edge,
    * or the calls below throw.
    */
   public PathTrack( GridNode topLeft, GridNode topRight, GridNode bottomLeft,
                     GridNode bottomRight )
   {
      // instance initialization
      this.topLeft     = topLeft;
      this.topRight    = topRight;
      this.bottomLeft  = bottomLeft;
      this.bottomRight = bottomRight;
      crossingPaths    = new ObjectList();

      // build list of crossing paths
      crossingPaths.add( topLeft.getLeftEdge() );
      crossingPaths.add( topLeft.getRightEdge() );
      crossingPaths.add( topRight.getRightEdge() );
      crossingPaths.add( bottomLeft.getLeftEdge() );

      // each path keeps a reference to paths they are part of
      topLeft.getLeftEdge().attached.add( this );
      topLeft.getRightEdge().attached.add( this );
      topRight.getRightEdge().attached.add( this );
      bottomLeft.getLeftEdge().attached.add( this );

      // collect the remaining edges between the top-left and bottom-left corners
      if ( !topLeft.getRightEdge().matches( bottomLeft.getTopEdge() ) )
      {
         GridEdge edge = topLeft.getRightEdge();
         while ( !edge.nodeB.isSamePosition( bottomLeft ) )
         {
            edge = edge.nodeB.getRightEdge();
            edge.attached.add( this );
            crossingPaths.add( edge );
         }
      }

      // collect the remaining edges between the top-right and bottom-right corners
      if ( !topRight.getRightEdge().matches( bottomRight.getTopEdge() ) )
      {
         GridEdge edge = topRight.getRightEdge();
         while ( !edge.nodeB.isSamePosition( bottomRight ) )
         {
            edge = edge.nodeB.getRightEdge();
            edge.attached.add( this );
            crossingPaths.add( edge );
         }
      }

      // create bounds used for intersection tests
      bounds = new Rectangle( topLeft.x, topLeft.y, bottomRight.x - topLeft.x,
                              bottomRight.y - topLeft.y );
      // The index stays -1 until setIndex is called.
      index = -1;
   }

   // return bounds for this path
   public Rectangle getBounds() {
      return bounds;
   }

   // returns the zone to which this path belongs
   public TargetSprite getOwner() {
      return owner;
   }

   // assigns the zone to which this path will belong
   public void setOwner( TargetSprite owner ) {
      this.owner = owner;
   }

   // returns the index for this path on its owner zone
   public int getIndex() {
      return index;
   }

   // assigns the index for this path on its owner zone
   public void setIndex( int value ) {
      index = value;
   }

   // checks if all paths have been traveled and plotted on the grid
   public boolean isComplete() {
      for ( int i = 0; i < crossingPaths.size(); i++ ) {
         if ( !((GridEdge) crossingPaths.get( i )).active ) {
            return false;
         }
      }
      return true;
   }

   // plots all the paths to traverse on the grid
   public void close()
   {
      closed = true;
      for ( int i = 0; i < crossingPaths.size(); i++ )
      {
         ((GridEdge) crossingPaths.get( i )).activate();
      }
   }
}

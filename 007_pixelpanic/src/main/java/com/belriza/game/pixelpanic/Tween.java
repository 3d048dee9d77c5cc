package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Moves a Positionable target in a straight line from startPoint to endPoint, speed pixels per
 * update. When it arrives it marks itself done and can finish or hide its parent.
 */
public class Tween extends AnimatedObject {
   // enables debug drawing
   public static boolean debugDraw = false;

   // increments applied for position animation
   public float stepX, stepY;

   // starting and ending points for tween
   public Point startPoint = new Point(), endPoint = new Point();

   // current point for tween
   public float currentX, currentY;

   // speed for tween (in pixels/update)
   public float speed = 1;

   // true once the end point has been reached
   public boolean arrived = false;

   public boolean looping = false;

   public boolean paused = false;

   // creates new tween
   public Tween() {}

   // creates new tween
   public Tween( Positionable obj, int startX, int startY, int endX, int endY, float theSpeed ) {
      super( obj );
      setStart( startX, startY );
      setEnd( endX, endY );
      setSpeed( theSpeed );
   }

   // sets starting position of the tween
   public void setStart( int x, int y ) {
      startPoint.x = x;
      startPoint.y = y;
      currentX = x;
      currentY = y;
   }

   // sets the destination point
   public void setEnd( int x, int y ) {
      endPoint.x = x;
      endPoint.y = y;
   }

   // changes speed for tween
   public void setSpeed( float value ) {
      speed = value;
      computeStep();
   }

   /**
    * setSpeed runs last so the steps come from the zeroed points. Both are 0 because the
    * coordinates match.
    */
   public void reset() {
      super.reset();
      setTarget( (Positionable)null );
      arrived  = false;
      currentX = 0;
      currentY = 0;
      setStart( 0, 0 );
      setEnd( 0, 0 );
      setSpeed( 1 );
   }

   /**
    * target must be set, because reset() clears it. The position is written before stepping and
    * arrived comes from the previous call, so done is set one update after the end point is
    * reached.
    */
   public void update() {
      target.setX( (int) currentX );
      target.setY( (int) currentY );

      if ( arrived ) {
         // mark as done and update the parent according to the flags
         setDone( true );

         if ( finishParent && getParent() != null ) {
            getParent().setDone( true );
         }
         if ( hideParent && getParent() != null ) {
            getParent().setVisible( false );
         }        
      }

      currentX += stepX;
      // Clamping stops overshoot. A zero step snaps that axis straight to the end value.
      if ( stepX > 0 ) {
         if ( currentX >= endPoint.x ) {
            currentX = endPoint.x;
         }
      } else if ( stepX < 0 ) {
         if ( currentX <= endPoint.x ) {
            currentX = endPoint.x;
         }
      } else {
         currentX = endPoint.x;
      }

      currentY += stepY;
      if ( stepY > 0 ) {
         if ( currentY >= endPoint.y ) {
            currentY = endPoint.y;
         }
      } else if ( stepY < 0 ) {
         if ( currentY <= endPoint.y ) {
            currentY = endPoint.y;
         }
      } else {
         currentY = endPoint.y;
      }

      // Exact float comparison works because clamping assigns the end values exactly.
      arrived = currentX == endPoint.x && currentY == endPoint.y; 
   }

   /**
    * Example: (0, 0) to (30, 40) at speed 5 gives hypo 50, unit 0.1 and steps (3, 4), so the end
    * is reached after 10 updates. When both points are equal, hypo is 0 and unit is not finite,
    * but both steps take the zero branch.
    */
   public void computeStep() {
      float hypo = (float)
         Math.sqrt( Math.pow( endPoint.x - startPoint.x, 2 ) +
                    Math.pow( endPoint.y - startPoint.y, 2 ) );
      float unit = speed / hypo;
      if ( startPoint.x == endPoint.x ) {
         stepX = 0;
      } else {
         stepX = ( endPoint.x - startPoint.x ) * unit;
      }
      if ( startPoint.y == endPoint.y ) {
         stepY = 0;
      } else {
         stepY = ( endPoint.y - startPoint.y ) * unit;
      }
   }

   public void paint( Graphics gfx)
   { 
      // Debug only: cyan circles mark the start and end points, and a red one marks the current
      // point.
      if ( debugDraw )
      {
         gfx.setColor( Color.cyan );

         // draw starting & end points for animation
         gfx.drawOval( startPoint.x - 4, startPoint.y - 4, 8, 8 );
         gfx.drawOval( endPoint.x - 4, endPoint.y - 4, 8, 8 );
         gfx.drawLine( startPoint.x, startPoint.y, endPoint.x, endPoint.y );

         // draw current point
         gfx.setColor( Color.red );
         gfx.drawOval( (int) currentX - 3, (int) currentY - 3, 6, 6 );
      }
   }
}

/*
 * Base class for sprites that sit on a grid edge: the position is an edge (currentNode) plus an
 * offset (progress) along it, and the screen point, animation frame and distance tests all come
 * from those two values and the direction signs. setState resets every effect field and then sets
 * alpha, its step, a drift value and the render mode for the new state, which subclasses step in
 * their own update methods. paint draws either the plain animation frame, with optional sparks,
 * or, in RENDER_SPRITE_1, a rotated frame composited over the level canvas at the current alpha.
 * Each sprite registers with the Message passed in and unregisters in dispose.
 */
package com.belriza.game.pixelpanic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;

public class Sprite2 extends DecoratedWidget implements StateListener {

   public static final int DEFAULT_SIZE  = 20;

   public static final float FIXED_ONE = 1<<20;

   // direction constants
   public static final int MOVE_REVERSE = -1;
   public static final int MOVE_FORWARD = 1;

   public static final int TURN_REVERSE = -1;
   public static final int TURN_FORWARD = 1;

   // states
   public static final int STATE_HIDDEN  = 0;
   public static final int STATE_VISIBLE = 1;

   // render modes
   public static final int RENDER_SPRITE_0 = 0;
   public static final int RENDER_SPRITE_1 = 1;
   public static final int RENDER_SPRITE_2 = 2;
   public static final int RENDER_SPRITE_3 = 3;   
   public static final int RENDER_SPRITE_4 = 4;
   public static final int RENDER_SPRITE_5 = 5;
   public static final int RENDER_SPRITE_6 = 6;
   public static final int RENDER_SPRITE_7 = 7;
   public static final int RENDER_SPRITE_8 = 8;

   public PlayField level;
   public Message spriteManager;

   public SpriteSet assets;

   // frames of animated image
   public Image[] frames;
   // rotation frames of animated image
   public ImageBuffer[] rotationFrames;
   /**
    * Scratch buffer for the rotated frame, cleared from its saved background at every
    * RENDER_SPRITE_1 paint.
    */
   public ImageBuffer rotationBuffer;

   // composition canvas used to draw the sprite with special effects
   public ImageBuffer2 canvas;

   // render mode for the sprite
   public int renderMode;

   // direction of motion on vertical edges
   public int laneDirection;

   // direction of motion on horizontal edges
   public int crossDirection;

   // movement speed (in pixels/frame)
   public double speed;

   // current cell/edge
   public GridEdge currentNode;

   // current offset into edge
   public double progress;

   // animation divisor (used to slow down/speed up animation; must be greater than 0!)
   public int animDivisor;

   // starting offset into edge
   public double startProgress;
   /**
    * Edge and offset that resume returns to.
    */
   public GridEdge startNode;

   // width of sprite
   public int frameWidth;
   // height of sprite   
   public int frameHeight;

   // frame count
   public int frameCount;

   // value passed to the rotated blit; grows during fade effects
   public double offsetX;

   // scale passed to the rotated blit
   public double scale;

   // used for alpha fade out (0-255 range)
   public int alpha;
   /**
    * Added to alpha each update by the fade methods; its sign decides whether a fade ends at 0 or
    * at 255.
    */
   public int alphaStep;

   public double spinAngle;

   // increment applied to offsetX during fade effects
   public double fadeSpeed;

   // if true, sparks are drawn around the sprite
   public boolean blinking;

   // used to control blinking sparks around sprite
   public int blinkTimer;

   /**
    * Counts updates for animation and timed effects; setState sets it back to 0.
    */
   public int frameTick;

   // current state
   public int state;

   // true if sprite is paused, false otherwise
   public boolean paused;

   public Sprite2( PlayField lvl, Message msg, Image frames[], 
                   ImageBuffer rotationFrames[],GridEdge edge, double speed, 
                   int depth, int animDivisor ) {
      // progress starts halfway along the given edge, and that edge and offset are saved as the
      // restart point for resume.
      super( depth );
      
      level            = lvl;
      spriteManager    = msg;
      this.assets      = assets;
      this.frames      = frames;
      this.rotationFrames = rotationFrames;

      currentNode      = edge;
      this.speed       = speed;

      // frames must hold at least one image; its size gives frameWidth and frameHeight, which
      // subclasses may replace.
      frameWidth       = frames[ 0 ].getWidth(null);
      frameHeight      = frames[ 0 ].getHeight(null);

      laneDirection    = MOVE_FORWARD;
      crossDirection   = MOVE_FORWARD;
      progress         = currentNode.length / 2;
      
      renderMode       = RENDER_SPRITE_0;
  
      offsetX          = 0.0d;
      scale            = 1.0d;

      startProgress    = progress;
      startNode        = edge;

      this.animDivisor = animDivisor;
      setRenderMode( RENDER_SPRITE_0 );

      // create buffers used to rotate the sprite
      if ( rotationFrames != null ) {
         // Both rotation buffers are sized from the first rotation frame and given alpha 255
         // before their contents are saved, so each restoreBackground call in paint starts from
         // that saved state.
         rotationBuffer = new ImageBuffer( rotationFrames[ 0 ].width, rotationFrames[ 0 ].height );
         ImageComposer.setAlpha( rotationBuffer, 255 );
         rotationBuffer.saveBackground();

         canvas = new ImageBuffer2( rotationFrames[ 0 ].width, rotationFrames[ 0 ].height, true );
         ImageComposer.setAlpha( canvas.getBuffer(), 255 );
         canvas.getBuffer().saveBackground();
      }
      // Registering here pairs with unregister in dispose.
      spriteManager.addListener( this );
   }

   public void pause()
   {
      paused = true;
   }

   public void unpause()
   {
      paused = false;
   }

   public void handleState( Message msg )
   {
   }


   // state transition methods -----------------------------------------------

   public void setState( int state ) {
      // Every state change resets the effect fields first, so alpha is 255, the drift and frame
      // counter are 0 and any power-up blink ends, whatever state follows.
      alpha        = 255;
      offsetX      = 0;
      scale        = 1.0;
      alphaStep    = 0;
      spinAngle    = 0;
      fadeSpeed    = 0;
      frameTick    = 0;
      blinking     = false;   
      blinkTimer   = 0;

      this.state = state;

      // Fade in (2) climbs 10 per update from 0 and passes 255 after 26 updates; states 3, 5, 6
      // and 8 fall from 255 by 3, 2, 5 and 5; appear (4) climbs 2 from 0 while offsetX drifts by
      // 0.25.
      switch( state ) {
         case STATE_HIDDEN:
            setVisible( false );
            break;

         case STATE_VISIBLE:
            renderMode = RENDER_SPRITE_0;
            break;

         case 2: // fade in
            renderMode = RENDER_SPRITE_1;
            alpha      = 0;
            alphaStep  = 10;
            break;

         case 3: // fade out
            renderMode = RENDER_SPRITE_1;
            fadeSpeed  = 0.25;
            alphaStep  = -3;
            break;

         case 4: // appear
            renderMode = RENDER_SPRITE_1;
            fadeSpeed  = 0.25;
            alpha      = 0;
            alphaStep  = 2;
            break;

         case 5:
            renderMode = RENDER_SPRITE_1;
            alphaStep  = -2;
            break;

         case 6:
            renderMode = RENDER_SPRITE_1;
            alphaStep  = -5;
            break;

         case 8:
            renderMode = RENDER_SPRITE_1;
            alphaStep  = -5;
            break;

         default:
            break;
      }
   }

   public int getProgressIndex() {
      return (int) progress;
   }

   public GridEdge getCurrentNode() {
      return currentNode;
   }

   public int getScreenX() {
      // Centres the frame on the point along the edge: nodeA.x, plus progress only on horizontal
      // edges, minus half the frame width, plus clipArea.x and 1; with clipArea.x 10, frameWidth
      // 20, nodeA.x 40 and progress 15 the result is 56.
      int x = GameLoader.clipArea.x - (frameWidth / 2) + currentNode.nodeA.x;
      // horizontal edge
      if ( currentNode.orientation == 1 ) {
         x = (int) (x + progress);
      }
      return x + 1;
   }

   public int getScreenY() {
      // Same as getScreenX on the y axis, where progress counts only on vertical edges
      // (orientation 0).
      int y = GameLoader.clipArea.y - (frameHeight / 2) + currentNode.nodeA.y;
      // vertical edge
      if ( currentNode.orientation == 0 ) {
         y = (int) (y + progress);
      }
      return y + 1;
   }

   public int getState() {
      return state;
   }

   public int getFrameIndex() {
      // Frames are laid out in four rows of frameCount images, one row per axis and direction
      // sign; with frameCount 4, animDivisor 2 and frameTick 7 on a vertical edge moving forward,
      // the index is 1*4 + (3 % 4) = 7.
      int row = 0;
      if ( currentNode.orientation == 1 ) {
         row = crossDirection < 0? 3 : 2;
      } else {
         row = laneDirection < 0? 0 : 1;
      }
      return row * frameCount + ((frameTick / animDivisor) % frameCount);
   }

   
   public void advance() {
      // progress is in pixels along the edge; a step may carry it below 0 or past length, which
      // the subclasses' junction code detects.
      if ( currentNode.orientation == 1 ) {
         progress += (crossDirection * speed);
      } else {
         progress += (laneDirection * speed);
      }
   }

   public void update() {
      if ( paused )
        return;

      advance();
   }

   public void fadeOut() {
      // Marks the widget done once alpha reaches 0; state 8 steps by -5, so that takes 51 updates.
      alpha += alphaStep;
      if ( alpha <= 0 ) {
         setDone( true );
      }
   }

   public void paint( Graphics gfx ) { 
      if ( ! isVisible() )
         return;

      int offsetX = 0;
      int offsetY = 0;
      int dx = 0;
      int dy = 0;

      switch ( renderMode ) {
         case RENDER_SPRITE_0:
            // simply draw sprite
            dx = getScreenX() + GameLoader.boardMargin;
            dy = getScreenY() + GameLoader.boardMargin;

            if ( blinking ) {
               int centerX = dx + ( frameWidth / 2 );
               int centerY = dy + ( frameHeight / 2 );
               drawSparkle( gfx, centerX, centerY );
               drawSparkle( gfx, centerX, centerY );
               drawSparkle( gfx, centerX, centerY );
            }
             
            gfx.drawImage(
               frames[ getFrameIndex() ], dx, dy, null 
            );
            break;

         case RENDER_SPRITE_1:
            // These locals hold half the size difference between canvas and frame, used to centre
            // the frame; they shadow the offsetX field, which reaches blitRotated as this.offsetX.
            offsetX = (canvas.width - frameWidth) / 2;
            offsetY = ((canvas.height - frameHeight) / 2) - 1;
            
            // dx and dy are relative to clipArea here because the level canvas is read at those
            // coordinates; clipArea is added back when drawing.
            dx = (getScreenX() - GameLoader.clipArea.x) + GameLoader.boardMargin;
            dy = (getScreenY() - GameLoader.clipArea.y) + GameLoader.boardMargin;

            // restore the rotation buffer
            rotationBuffer.restoreBackground();

            // paste a rotated frame on the buffer to draw
            ImageBlitter.blitRotated( 
               rotationFrames[ getFrameIndex() ], 
               rotationBuffer, 0, 0, this.offsetX, scale 
            );

            // copy area that will be modified from the level grid to the drawing canvas
            canvas.getBuffer().restoreBackground();
            // The canvas first receives the level pixels under the sprite wherever the rotated
            // frame is non-transparent, and the frame is then blended on top at the current alpha.
            copyMasked( level.getCanvas(), dx - offsetX, dy - offsetY, canvas.width, canvas.height,
                        canvas.getBuffer(), 0, 0, rotationBuffer );

            // paste rotated frame on top of the drawing canvas
            ImageBlitter.blit( rotationBuffer, canvas.getBuffer(), alpha );

            // update the canvas image
            canvas.updateImage();

            gfx.drawImage( canvas.getImage(), (dx + GameLoader.clipArea.x) - offsetX, (dy + GameLoader.clipArea.y) - offsetY, null );
            break;
      }
   }

   private void drawSparkle( Graphics gfx, int centerX, int centerY ) {
      Polygon poly = new Polygon();
      boolean side  = true;
      int radius    = 9;
      double increment = 0.4487989505128276d;
      double angle  = Math.random();

      // col picks a random blend from the background colour toward the foreground colour, scaled
      // by col/256; with background red 0, foreground red 200 and col 128, red is 200*128 >> 8 =
      // 100, since the multiplication binds before the shift.
      int col = (int) (255.0 * Math.random());
      int red = GameLoader.backgroundColor.getRed() + 
                 ((GameLoader.foregroundColor.getRed() - GameLoader.backgroundColor.getRed()) * col >> 8);
      int green = GameLoader.backgroundColor.getGreen() + 
                 ((GameLoader.foregroundColor.getGreen() - GameLoader.backgroundColor.getGreen()) * col >> 8);
      int blue = GameLoader.backgroundColor.getBlue() + 
                  ((GameLoader.foregroundColor.getBlue() - GameLoader.backgroundColor.getBlue()) * col >> 8);
      gfx.setColor( new Color( red, green, blue ) );

      // Points alternate between an outer radius of 10 to 12 and an inner radius of 7 to 10
      // pixels, giving a jagged ring that is redrawn with new random values on every paint.
      for ( double i = 0; i < Math.PI * 2; i += increment ) {
         int r = (int) (radius + (side? Math.random() * 3 + 1 : -Math.random() * 3 + 1));
         poly.addPoint( centerX + (int) (Math.cos( angle ) * r), 
                        centerY + (int) (Math.sin( angle ) * r) );
         side = !side;
         angle += increment;
      }
      gfx.drawPolygon( poly );        
   }

   public void copyMasked( ImageBuffer srcBuffer, int sx, int sy, int sw, int sh,
                           ImageBuffer dstBuffer, int dx, int dy, ImageBuffer maskBuffer ) {
      // Walks an sw by sh block in both buffers row by row, skipping the rest of each row with
      // width - sw; the mask index never skips, so maskBuffer must be exactly sw pixels wide, and
      // with no clipping the block must lie inside both buffers.
      int theSrcIdx   = sx + ( sy * srcBuffer.width );
      int theDestIdx  = dx + ( dy * dstBuffer.width );
      int maskIdx = 0;

      for ( int i = 0; i < sh; i++ ) {
         for ( int j = 0; j < sw; j++ ) {
            int pixelValue = srcBuffer.pixels[ theSrcIdx ];
            // A pixel is copied only where both the source and the mask have a non-zero alpha
            // byte.
            if ( (pixelValue & 0xff000000) != 0  && ( maskBuffer.pixels[ maskIdx ] & 0xff000000) != 0 ) {
               dstBuffer.pixels[ theDestIdx ] = pixelValue;
            }   
            theDestIdx++;
            theSrcIdx++;
            maskIdx++;
         }
         theDestIdx += dstBuffer.width - sw;
         theSrcIdx += srcBuffer.width - sw;
      }
   }

   public void setRenderMode( int mode ) {
      renderMode = mode;
   }

   public int distanceTo( Sprite2 sprite ) {
      // Euclidean distance between screen positions, truncated to int: offsets of 3 and 4 give 5.
      return distanceTo( sprite.getScreenX(), sprite.getScreenY() );
   }

   public int distanceTo( int x, int y ) {
      int dx = x - getScreenX();
      int dy = y - getScreenY();

      return (int) Math.sqrt( dx * dx + dy * dy );
   }

   public void dispose() {
      // Releases the canvas, removes the sprite from the message's listeners and then detaches it.
      if ( canvas != null )
         canvas.finalize();

      // unregister sprite from the message dispatcher
      spriteManager.unregister( this );
      detach();
   }

   public void resume()
   {
      // Returns to the edge and offset saved by the constructor and restarts the fade-in.
      currentNode = startNode;
      progress    = startProgress;
      setState( 2 );
      setVisible( true );
   }

   public void destroy()
   {
      dispose();
   }
}

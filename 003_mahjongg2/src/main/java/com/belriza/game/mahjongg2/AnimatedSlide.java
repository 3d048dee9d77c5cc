/*
 * Draws an image into its bounds with only a strip of currentLength pixels showing, anchored to
 * one edge chosen by direction. Each update call moves that length by speed pixels toward fraction
 * times the width (left or right) or height (up or down), and paint draws the strip. setFraction
 * jumps straight to the new length, while applyFraction only changes the goal so that later update
 * calls animate to it. A slide attached with linkMirror is updated and painted from this one,
 * always before it, so the pair moves together and the partner lies underneath.
 */
package com.belriza.game.mahjongg2;

import java.awt.Graphics;
import java.awt.Image;

// Image revealed gradually from one side, growing or shrinking towards a fraction of its size
public class AnimatedSlide extends Widget implements Animatable {
   /**
    * With a null image only speed and mirrored are set, so bounds, direction and fraction keep
    * their defaults and paint draws nothing of this slide.
    */
   public AnimatedSlide(Image im,int ix,int iy,int iw,int ih, double dur,int d){
      super();
      speed = 1;
      mirrored=false;
      if(im!=null){
         image = im;
         setBounds(ix,iy,iw,ih);
         // direction starts at 0 (DIRECTION_LEFT), so passing that value returns early from
         // setDirection without a repaint.
         setDirection(d);
         // setFraction rather than applyFraction, so the slide starts at its target length instead
         // of animating up from zero.
         setFraction(dur);
      }
   }

   /**
    * Goal length in pixels along the sliding axis: fraction 0.25 on a horizontal slide 200 wide
    * gives 50, truncated by the int cast.
    */
   public int targetLength(){
      int l=(direction==DIRECTION_LEFT || direction==DIRECTION_RIGHT) ? bounds.width : bounds.height;
      return (int)(fraction*l);
   }

   /**
    * The mirror is updated and painted through this slide.
    */
   public void linkMirror(AnimatedSlide other){
      mirror = other;
   }

   public void paint(Graphics g){
      // The partner is painted even when this slide is hidden or has no image.
      if(mirror != null)
         mirror.paint(g);
      if(image == null || !visible || !enabled)   return;
      super.paint(g);
      if(updated)
         validate();
      int ox=0, oy=0, nw=0, nh=0;
      // ox,oy is the strip's offset inside the bounds and nw,nh its size, with currentLength on
      // the moving axis.
      switch(direction){
         case DIRECTION_LEFT:{
            // LEFT anchors the strip to the right edge so it grows leftward: width 200 and
            // currentLength 50 cover offsets 150 to 200. UP does the same from the bottom edge,
            // while RIGHT and DOWN anchor to the left and top edges.
            ox = bounds.width-currentLength; oy=0; nw=currentLength; nh=bounds.height;
         } break;
         case DIRECTION_RIGHT:{
            ox = 0; oy=0; nw=currentLength; nh=bounds.height;
         } break;
         case DIRECTION_UP:{
            ox = 0; oy=bounds.height-currentLength; nw=bounds.width; nh=currentLength;
         } break;
         case DIRECTION_DOWN:{
            ox = 0; oy=0; nw=bounds.width; nh=currentLength;
         } break;
      }
      // When mirrored is set, the whole image is squeezed into the strip; otherwise the part of
      // the image at the same offsets is cropped, so pixels map one to one.
      if(mirrored)
         g.drawImage(image,bounds.x+ox,bounds.y+oy,bounds.x+ox+nw,bounds.y+oy+nh,0,0,image.getWidth(null),image.getHeight(null),null);
      else
         g.drawImage(image,bounds.x+ox,bounds.y+oy,bounds.x+ox+nw,bounds.y+oy+nh,ox,oy,ox+nw,oy+nh,null);
   }

   /**
    * Any value other than the four DIRECTION constants, or the current direction, leaves state
    * untouched.
    */
   public void setDirection(int d){
      boolean valid = (d==DIRECTION_DOWN ||
            d==DIRECTION_UP ||
            d==DIRECTION_LEFT ||
            d==DIRECTION_RIGHT);
      if(!valid || direction==d)
         return;
      if(direction!=d)
         repaint();
      direction=d;
   }

   public void setFraction(double f){
      applyFraction(f);
      currentLength = targetLength();
   }

   /**
    * Sets only the goal and leaves currentLength for update to move; values are clamped, so 1.5
    * acts as 1.0 and -0.2 as 0.
    */
   public void applyFraction(double f){
      if(f==fraction)
         return;
      fraction = (f>=1.0) ? 1.0 :
                      (f<=0.0) ? 0.0 :
                            f;
      repaint();
   }

   /**
    * Steps toward targetLength without overshooting: target 100, current 95 and speed 10 give 105,
    * trimmed to 100. A repaint is requested only while the length changes.
    */
   public void update(){
      if(mirror != null)
         mirror.update();
      int newLength = targetLength();
      if(newLength>currentLength){
         currentLength = currentLength+speed;
         if(newLength<currentLength)   currentLength=newLength;
         repaint();
      }else if(newLength<currentLength){
         currentLength = currentLength-speed;
         if(newLength>currentLength)   currentLength=newLength;
         repaint();
      }
   }

   public void validate(){
      updated = false;
   }

   /**
    * Names and direction words match case-insensitively; a bad value is reported through
    * ColorParser and leaves the field unchanged. Unlike setDirection, direction is written here
    * without a repaint.
    */
   public void setAttribute(String aname, String avalue){
      if(aname.equalsIgnoreCase("direction")){
         if(avalue.equalsIgnoreCase("left"))  direction = DIRECTION_LEFT;
         else if(avalue.equalsIgnoreCase("right"))  direction = DIRECTION_RIGHT;
         else if(avalue.equalsIgnoreCase("up"))  direction = DIRECTION_UP;
         else if(avalue.equalsIgnoreCase("down"))  direction = DIRECTION_DOWN;
         else ColorParser.reportInvalid(aname,avalue);
      }else if(aname.equalsIgnoreCase("speed")){
         try { speed = ColorParser.parseInt(avalue); }
         catch(Exception ex){
            ColorParser.reportInvalid(aname,avalue);
         }
      }else if(aname.equalsIgnoreCase("scale")){
         // The scale attribute sets mirrored.
         try { mirrored = ColorParser.parseBoolean(avalue); }
         catch(Exception ex){
            ColorParser.reportInvalid(aname,avalue);
         }
      }else if(aname.equalsIgnoreCase("x")){
         try { bounds.x = ColorParser.parseInt(avalue); }
         catch(Exception ex){
            ColorParser.reportInvalid(aname,avalue);
         }
      }else if(aname.equalsIgnoreCase("y")){
         try { bounds.y = ColorParser.parseInt(avalue); }
         catch(Exception ex){
            ColorParser.reportInvalid(aname,avalue);
         }
      }else if(aname.equalsIgnoreCase("width")){
         try { bounds.width = ColorParser.parseInt(avalue); }
         catch(Exception ex){
            ColorParser.reportInvalid(aname,avalue);
         }
      }else if(aname.equalsIgnoreCase("height")){
         try { bounds.height = ColorParser.parseInt(avalue); }
         catch(Exception ex){
            ColorParser.reportInvalid(aname,avalue);
         }
      }else{
         ColorParser.reportUnknown(aname);
      }
   }

   private final static int DIRECTION_LEFT = 0;
   private final static int DIRECTION_RIGHT = 1;
   private final static int DIRECTION_UP = 2;
   private final static int DIRECTION_DOWN = 3;
   public boolean mirrored;
   /**
    * Pixels shown along the sliding axis right now.
    */
   public int currentLength;
   public int speed;
   public int direction = 0;
   public Image image;
   /**
    * Goal share of the bounds, kept within 0..1 by applyFraction.
    */
   public double fraction;
   public AnimatedSlide mirror;
}

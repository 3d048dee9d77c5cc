/*
 * Draws one frame of a button from a strip image whose four state frames are stacked vertically,
 * each one button-height tall. setPressed and setHover change state, validate turns state into
 * frameOffset, and paint shifts the image up by that offset inside a clipped copy of the Graphics.
 * Hover changes are ignored while the button is pressed, and a pressed button reports no hit from
 * containsPoint or isHovered.
 */
package com.belriza.game.mahjongg2;

import java.awt.Graphics;
import java.awt.Image;

public class ButtonSprite extends Widget implements Animatable {
   
   /**
    * Uses the full image width and a quarter of its height: a 100x160 strip gives a 100x40 button.
    * im must not be null here.
    */
   public ButtonSprite(Image im,int dx, int dy){
      this(im,dx,dy,im.getWidth(null),im.getHeight(null)/4);
   }
   
   public ButtonSprite(Image im, int dx, int dy, int dw, int dh){
      super(dx,dy,dw,dh);
      frameImage = im;
      state = BUTTON_STATE_ENABLED;
   }
   
   /**
    * Each case gives state times frame height: with height 40, HOVER (2) gives 80, so rows 80 to
    * 119 of the strip show.
    */
   public void validate(){
      switch(state){
         case BUTTON_STATE_ENABLED :{
            frameOffset = BUTTON_STATE_ENABLED*bounds.height;
         } break;
         case BUTTON_STATE_PRESSED :{
            frameOffset = BUTTON_STATE_PRESSED*bounds.height;
         } break;
         case BUTTON_STATE_HOVER :{
            frameOffset = BUTTON_STATE_HOVER*bounds.height;
         } break;
         case BUTTON_STATE_DISABLED :{
            frameOffset = BUTTON_STATE_DISABLED*bounds.height;
         } break;
      }
      updated = false;
   }
   
   /**
    * False while pressed, even inside the bounds, until setPressed(false) is called.
    */
   public boolean containsPoint(int mx, int my){
      return bounds.inside(mx,my) && !isPressed();
   }
   
   public boolean isPressed(){
      return state==BUTTON_STATE_PRESSED;
   }

   public boolean isHovered(int mx, int my){
      return bounds.inside(mx,my) && !isPressed();
   }
   
   /**
    * Releasing always returns to ENABLED, whatever came before; invalidate runs only when state
    * actually changes.
    */
   public void setPressed(boolean pressed){
      if(pressed){
         if(state!=BUTTON_STATE_PRESSED)  invalidate();
         state = BUTTON_STATE_PRESSED;
      }else{
         if(state!=BUTTON_STATE_ENABLED)  invalidate();
         state = BUTTON_STATE_ENABLED;
      }
   }

   public void setHover(boolean hover){
      // Hover events are dropped until the button is released.
      if(isPressed())   return;
      if(hover){
         if(state!=BUTTON_STATE_HOVER)    invalidate();
         state = BUTTON_STATE_HOVER;
      }else{
         if(state!=BUTTON_STATE_ENABLED)  invalidate();
         state = BUTTON_STATE_ENABLED;
      }
   }
   
   public void update(){
      // buttons are static — nothing to animate
   }

   /**
    * A height changed here also changes frameOffset at the next validate.
    */
   public void setAttribute(String aname, String avalue){
      if(aname.equalsIgnoreCase("x")){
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
   
   public void paint(Graphics g){
      if(frameImage == null || !visible || !enabled)   
         return;
      super.paint(g);
      if(updated)
         validate();
      // Works on a copy, so the clip and translation do not leak into the caller's Graphics; the
      // copy is disposed after drawing.
      Graphics scope = g.create();
      scope.setClip(bounds.x,bounds.y,bounds.width,bounds.height);
      scope.translate(bounds.x,bounds.y);
      // The negative y lifts the wanted frame to the top of the clip.
      scope.drawImage(frameImage,0,-frameOffset,null);
      scope.dispose();
   }

   /**
    * The values double as frame indexes in the strip, top to bottom.
    */
   private final static int BUTTON_STATE_ENABLED = 0;
   private final static int BUTTON_STATE_PRESSED = 1;
   private final static int BUTTON_STATE_HOVER = 2;
   private final static int BUTTON_STATE_DISABLED = 3;
   public Image frameImage;
   public int state=0;
   public int frameOffset=0;
}

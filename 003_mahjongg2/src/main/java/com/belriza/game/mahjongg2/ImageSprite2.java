/*
 * Sprite that draws an AWT image at its position, or only the sourceRect part of it when that is
 * set.
 */
package com.belriza.game.mahjongg2;

import java.awt.Graphics;
import java.awt.Image;

public class ImageSprite2 extends Sprite {

   public ImageSprite2(SpriteManager manager, int x, int y, int width, int height){
      super(manager, x, y, width, height);
   }
   
   /**
    * Draws at any given point without moving the sprite; the sub-rectangle is copied unscaled.
    */
   public void drawAt(Graphics g, int dx, int dy){
      if(image != null){
         if(sourceRect!=null){
            g.drawImage(image,dx,dy,
                        dx+sourceRect.width,dy+sourceRect.height,
                        sourceRect.x,sourceRect.y,
                        sourceRect.x+sourceRect.width,sourceRect.y+sourceRect.height,
                        null);
         }else{
            g.drawImage(image,dx,dy, null);
         }
      }
   }
   
   public void draw(Graphics g){
      drawAt(g,getX(),getY());
   }

   public Image image;
}

/*
 * A sprite that blits an image, optionally masked by an overlay and faded by alpha, or tints the
 * overlay alone when there is no image. draw() picks one ImageBlender routine from three tests:
 * whether lastBounds limits the copy to a sub-rectangle of the image, whether an overlay mask is
 * set, and whether alpha is below 255.
 */
package com.belriza.game.pharaohssolitaire;

public class SpriteWidget extends Sprite{

  public PixelBuffer image = null;
  public PixelBuffer overlay = null;
  public int alpha = 255;
  public int tintColor = 0xffffff;
  
  public SpriteWidget(SpriteGrid grid, int x, int y, int width, int height) {
    super(grid, x, y, width, height);
    setName("SpriteBlit");
  }
  
  public SpriteWidget(SpriteGrid grid) {
    this(grid, 0, 0, 0, 0);
  }

  public void drawAt(PixelBuffer b) {
    draw(b, getX(), getY());
  }

  public void draw(PixelBuffer buffer, int px, int py) {
    if (image != null) {
      // With lastBounds set, only that rectangle of the image is copied to (px, py), and alpha 0
      // skips drawing. Without lastBounds the whole image is used, and alpha 0 still goes through
      // the blend call.
      if (lastBounds != null) {
        if(overlay!=null){
          if(alpha < 255){
            if(alpha > 0) ImageBlender.blendRectWithMaskAlpha(image, lastBounds.x, lastBounds.y, lastBounds.width, lastBounds.height, buffer, px, py, overlay, alpha);
          }else{
            ImageBlender.blendRectWithMask(image, lastBounds.x, lastBounds.y, lastBounds.width, lastBounds.height, buffer, px, py, overlay);
          }
        }else{
          if(alpha < 255){
            if(alpha > 0) ImageBlender.blendRectAlpha(image, lastBounds.x, lastBounds.y, lastBounds.width, lastBounds.height, buffer, px, py, alpha);
          }else{
            ImageBlender.copyRect(image, lastBounds.x, lastBounds.y, lastBounds.width, lastBounds.height, buffer, px, py);
          }
        }
      }
      else {
        if(overlay!=null){
          if(alpha < 255){
            ImageBlender.blendMaskedAlpha(image, buffer, px, py, overlay, alpha);
          }else{
            ImageBlender.blendWithMask(image, buffer, px, py, overlay);
          }
        }else{
          if(alpha < 255){
            ImageBlender.blendWithAlpha(image, buffer, px, py, alpha);
          }else{
            ImageBlender.copyRows(image, buffer, px, py);
          }
        }
      }
    } else if(overlay!=null){
      if(lastBounds!=null){
        ImageBlender.tintRectWithMask(tintColor, lastBounds.x, lastBounds.y, lastBounds.width, lastBounds.height, buffer, px, py, overlay, alpha);
      }else{
        ImageBlender.tintWithMask(tintColor, buffer, px, py, overlay, alpha);
      }
    }
  }
  
  /** Get the sprite's alpha as an integer between 0 (transparent) and 255 (opaque). */
  public int getAlpha(){
    return alpha;
  }
  
  /** Set the sprite's alpha as an integer between 0 (transparent) and 255 (opaque). */
  public void setAlpha(int a){
    // Only a real change of alpha calls setVisible(true).
    if(a!=alpha){
      alpha = a;
      setVisible(true);
    }
  }
  
  public void setOverlay(PixelBuffer p){
    overlay = p;
  }
  
  public void setImage(PixelBuffer p){
    image = p;
  }
}

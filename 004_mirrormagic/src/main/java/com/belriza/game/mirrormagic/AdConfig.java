/*
 * Plain data holder for one ad panel: the images, colours, font and panel-relative positions that
 * AdScene reads when it builds the panel in init and when it spawns flash copies in update.
 */
package com.belriza.game.mirrormagic;

import java.awt.Color;
import java.awt.Rectangle;

public class AdConfig {
    
    public String headline;
    public String caption;
    public String[] optionLabels;
    
    public int bounceCount = 5;             // number of flashes
    
    public long delayMillis = 1000L;
    
    public float scale = 1;
    
    // Images
    
    public PixelBuffer backgroundImage;
    public PixelBuffer panelImage;
    public PixelBuffer optionImage;         
    public PixelBuffer selectedOptionImage; 
    public PixelBuffer downloadImage;
    public PixelBuffer downloadHoverImage;
    /**
     * Paired with fontChars, the font's character list.
     */
    public PixelBuffer fontImage;                 // Font glyph image
    public PixelBuffer okImage;
    public PixelBuffer okHoverImage;
    
    // Colours
    
    public Color fillColor;
    public Color borderColor;
    
    // Location
    
    public Rectangle bounds;
    /**
     * textX, textY, spriteX, spriteY, okX, okY, downloadX, downloadY and bounds are offsets from
     * the panel's top-left corner; AdScene adds its centred originX and originY to each.
     */
    public int textX;
    public int textY;
    public int optionOffsetY;
    public int optionSpacing;
    public int optionWidth;
    public int fontSize;
    public String fontChars;
    public int spriteX;
    public int spriteY;
    public int okX;
    public int okY;
    public int downloadX;
    public int downloadY;
}

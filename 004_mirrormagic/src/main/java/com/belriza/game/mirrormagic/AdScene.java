/*
 * Shows a centred ad panel with OK and DOWNLOAD buttons, a blinking ad sprite, a headline or
 * caption, and a list of options that slide and fade in one after another. onResume creates the
 * DisplaySettings that holds every sprite, init fills it and registers the key listener, update
 * ticks it each frame, and exit clears it and removes the listener. Button presses arrive through
 * the AdListener callbacks; OK only sets a flag that update then turns into a scene change.
 */
package com.belriza.game.mirrormagic;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

public class AdScene extends Scene implements AdListener {
    
    public MirrorMagicApplet2 frame = null;

    public AdConfig config;
    
    // Specific variables
    
    public int frameCounter = 0;           // Frame counter for ad flash

    public DisplaySettings animators;
    public TileGrid renderContext;
    public boolean closing;
    
    public ButtonSprite adSprite = null;
    
    public boolean ready = true;
    /**
     * Set by the OK button callback and polled in update; init resets it so a re-entered scene
     * does not leave at once.
     */
    public boolean okClicked = false;
    
    /**
     * Top-left corner of the centred panel, computed in init and reused in update to place the
     * flash copies.
     */
    public int originX = 0, originY = 0;
    
    public AdScene (MirrorMagicApplet2 frame, TileGrid renderContext, 
                    AdConfig p) {
        super ("AdScene");
        this.frame = frame;

        this.renderContext = renderContext;
        
        this.config = p;
    }
    
    // Scene methods
    
    public void init () {
        
        // Get some data about our location
        
        int w, h;
        w = frame.size ().width;
        h = frame.size ().height;
	
        okClicked = false;
        
        // init dereferences animators below without this check, so onResume, which creates it, has
        // to run before init.
        if (animators != null) {
            animators.clear ();
            animators.invalidate (true);
        }
        
        // Fill the background with the frame's background color
        
        int color = frame.getBackgroundColor ().getRGB ();
        ImageOps.fill (animators.getGrid ().getBuffer (), color);
        
        // Centres the panel; e.g. a 640x480 frame and a 400x300 panel give origin (120, 90).
        originX = (w-config.panelImage.width)/2;
        originY = (h-config.panelImage.height)/2;
        
        ImageOps.draw (config.panelImage, 
                    animators.getGrid ().getBuffer (),
                    originX, originY);
        
        // Copies the freshly drawn background and panel into every tile so the first paint shows
        // them.
        animators.getGrid ().redrawAll ();
        
        frameCounter = 0;
        
        // exit removes this listener again.
        frame.addKeyListener (this);
        
        // Buttons
        
        SizedBar sprite;
        SizedBar downloadSprite;
	
        sprite = new SizedBar (frame, animators, 
                               config.okImage, 
                               config.okHoverImage);
        sprite.setCommand ("OK");
        sprite.setListener (this);
        
        downloadSprite = new SizedBar (frame, animators,
                                       config.downloadImage,
                                       config.downloadHoverImage);
        downloadSprite.setCommand ("DOWNLOAD");
        downloadSprite.setListener (this);
        
        // Position widgets for our location
        
        sprite.setX (originX+config.okX);
        sprite.setY (originY+config.okY); 
        downloadSprite.setX (originX+config.downloadX);
        downloadSprite.setY (originY+config.downloadY);
        animators.add (sprite);
        animators.add (downloadSprite);
        
        // Add the clickable flash sprite
        
        adSprite = new ButtonSprite (animators, 
                                     originX+config.spriteX, 
                                     originY+config.spriteY,
                                     config.backgroundImage.width,
                                     config.backgroundImage.height);
        adSprite.setImage (config.backgroundImage);
        adSprite.setBlinkCount (config.bounceCount);
        animators.add (adSprite);
	
        // One font instance is shared by the headline and every option label.
        BitmapFont f = new BitmapFont (config.fontImage, config.fontChars);
        f.setSize (config.fontSize);
	
        // Caption text
        
        Rectangle r;
        r = new Rectangle (config.bounds);
        r.translate (originX, originY);
        // closing picks the caption over the headline; init ends by resetting closing to false, so
        // the caption shows only when setClosing(true) is called before each init.
        TextLabel l = new TextLabel (animators, f,
                                     closing ? config.caption : 
                                     config.headline, 
                                     r);
        l.setScale(config.scale);
        l.refresh ();
        l.setFgColor (config.fillColor);
        l.setBgColor (config.borderColor);
        animators.add (l);
        
        // Option list
        
        int cx = originX+config.textX+config.optionImage.width+2;
        int cy = originY+config.textY;
        
        for (int i=0;i<config.optionLabels.length;i++) {
            ButtonSprite s = new ButtonSprite (animators);
            s.setImage (config.optionImage);
            s.setSelectedImage (config.selectedOptionImage);
            s.setSize (config.optionImage.width, 
                                    config.optionImage.height);
            s.setX (originX+config.textX);
            s.setY (cy+config.optionOffsetY);
            animators.add (s);        
            
            // The label starts 20 pixels below its row and slides up to (cx, cy) while fading in
            // from alpha 0.
            l = new TextLabel (animators, f,
                               config.optionLabels[i],
                               cx, cy + 20, 
                               config.optionWidth, 
                               f.getGlyphHeight ());
            l.setScale(config.scale);
            l.refresh ();
            l.setFgColor (config.fillColor);
            l.setBgColor (config.borderColor);
            l.setAlpha (0);
            
            // Delay, slide in and fade in each option one after another
            DelayEffect.create (l, 50+30*i, 
                                        2);
            // With the delay of 50+30*i set just above, options 0, 1 and 2 begin their slide and
            // fade after 50, 80 and 110, so they appear one after another.
            SlideEffect.createFromCurrent (l, 
                                        cx, cy,
                                        0.06f, 1).setEased (true);
            FadeEffect.createAt (l, 
                                    0, 255, 0.04f, 
                                    1);
            animators.add (l);
            
            // Advances to the next row by this label's height plus optionSpacing.
            cy += l.getHeight ()+config.optionSpacing;
        }
        
        setClosing (false);
    }
    
    // Buttons Listener
    
    public void onShow (ClickArea clickArea) {
    }
    
    public void onHide (ClickArea clickArea) {
    }
    
    public void onButtonPressed (ClickArea clickArea) {
        // OK only records the press; the scene switch happens in the next update rather than
        // inside this callback.
        if (clickArea.getCommand ().equals ("OK")) {
            okClicked = true;
        } else if (clickArea.getCommand ().equals ("DOWNLOAD")) {
            try {
                // A failure to open the link is printed and the panel stays up.
                frame.openUrl (frame.getAdUrl (), "blank");
            } catch (Exception ex) {
                ex.printStackTrace ();
            }
        }			 
    }
    
    /**
     * Undoes init: empties the sprite list and drops the key listener so the frame no longer
     * routes keys to this scene.
     */
    public void exit () {
        if (animators != null) {
            animators.clear ();
            animators.invalidate (true);
        }
        frame.removeKeyListener (this);
    }
    
    // Pause and resume
     
    public void onPause () {
    }

    public void onResume () {
        int w, h;
        w = frame.size ().width;
        h = frame.size ().height;
        
        // A new DisplaySettings on each resume drops any sprites from a previous run; init must
        // follow to fill it.
        animators = new DisplaySettings (renderContext);
    }
  
    // Event handling
    
    public void keyPressed (KeyEvent e) {
    }
    
    public void update () {
        if (animators != null)
            animators.tick ();
        
        // Advance the frame counter
        
        frameCounter++;
        // After 201 updates a copy of the ad sprite is spawned at the same animation frame and
        // fades out from 255 while the original restarts its blinking, leaving a fading echo; the
        // counter then starts over.
        if (frameCounter > 200) {
            ButtonSprite flash = new ButtonSprite (animators, 
                                                   originX+config.spriteX, 
                                                   originY+config.spriteY,
                                                   config.backgroundImage.width,
                                                   config.backgroundImage.height);
            flash.setBlinkCount (config.bounceCount);
            flash.setImage (config.backgroundImage);
            flash.setFrame (adSprite.getFrame ());
            
            FadeEffect.createAt (flash, 255, 0,
                                        0.05f, 4);
            animators.add (flash);
            
            adSprite.restart ();
            
            frameCounter = 0;
        }
        
        // okClicked is not cleared here; only init resets it.
        if (okClicked) {
            if (super.sceneManager.hasNextScene () == true)
                super.sceneManager.showNextScene ();
            else 
                super.sceneManager.showMainScene ();
        }
    }
    
    public void paint (Graphics g) {
        // Needs animators, which onResume creates.
        animators.paint (g);
    }
    
    // Helper methods
    
    public void setClosing (boolean b) {
        closing = b;
    }
}

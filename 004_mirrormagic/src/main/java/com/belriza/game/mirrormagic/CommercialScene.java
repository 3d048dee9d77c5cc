/*
 * Shows a timed commercial: a centred clickable image, two centred text lines and a row of
 * indicator sprites that light up one by one. update runs a three-state machine: state 0 plays the
 * intro of gameConfig.shape, state 1 counts down to a deadline while cycling the indicators, and
 * state 2 plays the outro. Without a shape, init starts directly in state 1 and the deadline ends
 * the scene. Clicks inside the image's bounds open the commercial target link, and a hand cursor
 * marks that area.
 */
package com.belriza.game.mirrormagic;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class CommercialScene extends Scene {
    
    public MirrorMagicApplet2 frame;

    public ElementTemplate gameConfig;
    
    // Specific variables
    
    public DisplaySettings animators;
    
    public CursorSprite dialog;
    public ButtonSprite[] sprites;
    public Rectangle bounds;
    
    public PixelBuffer idleImage;
    public PixelBuffer activeImage;
    
    /**
     * Index of the next indicator to light in state 1; equals priority once all are lit.
     */
    private int phase = 0;
    
    /**
     * 0 intro, 1 countdown, 2 outro; see update.
     */
    public int state;
    /**
     * Wall-clock time in milliseconds at which state 1 ends, set by startCountdown.
     */
    public long deadline;
    
    private int tickCounter = 0;
    
    public boolean hasSkip = false;
    
    public CommercialScene (MirrorMagicApplet2 frame, TileGrid renderContext,
                            ElementTemplate gameConfig) {
        super ("CommercialScene");
        this.frame = frame;
        this.gameConfig = gameConfig;
        
        // A movie enables states 0 and 2. Without one, update never touches gameConfig.shape.
        if (this.gameConfig.shape != null) {
            hasSkip = true;
        }
        
        initScene ();

        animators = new DisplaySettings (renderContext);
        // hitAnimation holds two images side by side: the left half becomes activeImage and the
        // right half idleImage; e.g. a 64-pixel-wide strip gives two 32-pixel-wide images.
        int w = this.gameConfig.hitAnimation.width / 2;
        activeImage = new PixelBuffer (w, this.gameConfig.hitAnimation.height);
        idleImage = new PixelBuffer (w, this.gameConfig.hitAnimation.height);
        ImageOps.copyRegion (this.gameConfig.hitAnimation, 0, 0,	w, this.gameConfig.hitAnimation.height,
                                      activeImage, 0, 0);
        ImageOps.copyRegion (this.gameConfig.hitAnimation, w, 0, w, this.gameConfig.hitAnimation.height,
                                      idleImage, 0, 0);
        
        // One indicator per priority step; filled in init.
        sprites = new ButtonSprite[this.gameConfig.priority];
    }
    
    // Scene methods
    
    public void init () {
        int w, h;
        w = frame.getSize ().width;
        h = frame.getSize ().height;
	
        // Background filled with the configured color
        
        PixelBuffer background = new PixelBuffer (w, h);
        ImageOps.fill (background, gameConfig.background.getRGB ());
        animators.setBackground (background);
        
        // Centered dialog image
        
        PixelBuffer p;
        p = new PixelBuffer (gameConfig.icon);
        // Centres the dialog; e.g. a 640x480 frame and a 200x100 image put it at (220, 190).
        dialog = new CursorSprite (animators, w/2-p.width/2, h/2-p.height/2,
                                             p.width, p.height);
        dialog.setArea (0, 0, w, h);
        dialog.setImage (p);
        animators.add (dialog);
	
        // Row of indicator sprites
        
        int oy = gameConfig.hitAnimation.width / 2 + gameConfig.frames;
        // oy is the horizontal step between indicators: half the strip width plus
        // gameConfig.frames as a gap. startx centres the row, e.g. width 640, priority 4 and step
        // 40 give x positions 240, 280, 320 and 360.
        int startx = frame.getSize ().width/2 - gameConfig.priority*oy/2;
        for (int i=0;i<gameConfig.priority;i++) {
            sprites[i] = new ButtonSprite (animators,
                                         i*oy+startx, gameConfig.lifetime,
                                         gameConfig.hitAnimation.width/2, gameConfig.hitAnimation.height);
            // Every indicator starts idle; update swaps in activeImage as the cycle advances.
            sprites[i].setImage (idleImage);
            sprites[i].setSelectedImage(gameConfig.deathAnimation);
            animators.add (sprites[i]);
        }
	
        // Set the bounds of the clickable ad area
        
        bounds = new Rectangle (dialog.getLeft (), dialog.getTop (),
				  dialog.getWidth (), dialog.getHeight ());
	
        BitmapFont f = new BitmapFont (gameConfig.idleAnimation, gameConfig.label);
        f.setSize (gameConfig.speed);
	
        // First text line, centered
        
        TextLabel l = new TextLabel (animators, f, gameConfig.tag,
                                     w/2-f.stringWidth(gameConfig.tag)/2,
                                     gameConfig.layer,
                                     w, h);
        // The x passed above centres the line: e.g. a 200-pixel string in a 640-wide frame starts
        // at 220.
        l.setScale(gameConfig.alpha);
        l.refresh ();
        l.setFgColor (gameConfig.foreground);
        l.setAlignH (0);
        animators.add (l);
	
        // Second text line, centered
        l = new TextLabel (animators, f, gameConfig.name,
                            w/2-f.stringWidth(gameConfig.name)/2, gameConfig.height,
                            w, h);
        l.setScale(gameConfig.alpha);
        l.refresh ();
        l.setFgColor (gameConfig.foreground);
        l.setAlignH (0);
        animators.add (l);
	
        // Turn animators on
        animators.invalidate (true);
        
        // Start state for animation
        
        if (hasSkip) {
            // Movie first: state 0 plays its intro, and the countdown starts only once the intro
            // finishes.
            state = 0;
            gameConfig.shape.setPhase(1);
            playMovie(gameConfig.shape);
        } else
            startCountdown ();

        // Add mouse and key listener
        
        frame.addMouseListener (this);
        // All three listeners added here are removed in exit, which also restores the default
        // cursor.
        frame.addMouseMotionListener (this);
        frame.addKeyListener (this);
    }
    
    public void exit () {
        frame.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
        frame.removeMouseListener (this);
        frame.removeMouseMotionListener (this);
        frame.removeKeyListener (this);
    }
    
    // Helper methods
    
    public void advance () {
        // Leaves for the next queued scene, or for the main scene when none is queued.
        if (super.sceneManager.hasNextScene () == true)
            super.sceneManager.showNextScene ();
        else
            super.sceneManager.showMainScene ();
    }
    
    // Pause and resume
     
    public void onPause () {
    }

    public void onResume () {
    }
  
    // Event handling
    
    public void keyPressed (KeyEvent e) {
        int key = e.getKeyCode ();
        // Debug keys work only when gameConfig.visible is true.
        if (gameConfig.visible == true) {
            if (key == KeyEvent.VK_F1) {
                frame.setOverlayShown (frame.isOverlayShown () == true ? 
                false : true);
                animators.invalidate (true);
            }
            if (key == KeyEvent.VK_F2) {
                animators.setGridShown (animators.isGridShown () == true ? 
                false : true);
            } else if (key == KeyEvent.VK_F3) {
                animators.setCellsShown (animators.isCellsShown () == true ? 
                false : true);
            } else if (key == KeyEvent.VK_F4) {
                System.out.println (animators.getStatus ());
            } else if (key == KeyEvent.VK_F5) {
                System.out.println ("Nr of animators: "+
                animators.getAnimatorCount ());
            }
        }
        // Every key press, debug key or not, ends in mouseClicked with a null event.
        mouseClicked (null);
    }
    
    public void mouseDragged (MouseEvent e) {
    }

    public void mouseEntered (MouseEvent e) {
    }

    public void mouseExited (MouseEvent e) {
    }

    public void mouseMoved (MouseEvent e) {
        // bounds is the dialog's rectangle captured in init, so the hover area does not follow the
        // dialog if it later moves.
        if (bounds.contains (e.getX (), e.getY ()) == true)
            frame.setCursor (new Cursor (Cursor.HAND_CURSOR));
        else
            frame.setCursor (new Cursor (Cursor.DEFAULT_CURSOR));
    }

    public void mousePressed (MouseEvent e) {
        // A press inside the dialog opens the commercial link; failures are only printed.
        if (bounds.contains (e.getX (), e.getY ()) == true) {
            try {
                frame.openUrl (frame.getCommercialTarget (), "blank");
            } catch (Exception ex) {
                ex.printStackTrace ();
            }
        }
    }
    
    public void startCountdown () {
        state = 1;
        // gameConfig.width is a duration in seconds; e.g. 5 sets the deadline 5000 ms ahead.
        deadline = System.currentTimeMillis () + gameConfig.width*1000;
    }
        
    public void update () {
        animators.tick ();
        
        switch (state) {
            case 0: {				// Before Movie is ready
                gameConfig.shape.playIn ();
                animators.setContinuousRedraw (true);
                // Stays in state 0, calling playIn on every update, until the intro reports
                // finished.
                if (gameConfig.shape.isInFinished () == true) {
                    startCountdown ();
                }
                break;
            }
            case 1: {				// Animation is running
                // Steps the indicators once every gameConfig.delay updates, which must be positive
                // for the modulo. With priority 3 the steps light indicators 0, 1 and 2 and then
                // turn all idle, so one cycle takes priority+1 steps.
                if (0 == tickCounter++%gameConfig.delay) {
                    if (phase == gameConfig.priority) {
                        for (int i=0;i<gameConfig.priority;i++) {
                            sprites[i].setImage (idleImage);
                        }
                        phase = 0;
                    } else
                        sprites[phase++].setImage (activeImage);
                    animators.invalidate (true);
                }
                
                // Checked on every update, so the countdown ends within one update of the deadline
                // whatever the indicator phase.
                if (System.currentTimeMillis () >= deadline) {
                    if (hasSkip == false)
                        advance ();
                    else
                        state = 2;
                }
                break;
            }
            case 2: {				// Movie is still running
                gameConfig.shape.playOut ();
                // playOut is called on every update until the outro finishes; only then does the
                // scene advance.
                if (gameConfig.shape.isOutFinished () == true) {
                    advance ();
                }
                break;
            }
        }
    }
    
    public void paint (Graphics g) {
        animators.paint (g);
    }
}

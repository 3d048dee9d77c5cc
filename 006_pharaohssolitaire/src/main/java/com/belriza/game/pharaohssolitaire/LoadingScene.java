/*
 * Runs a loading screen whose progress counter is filled in by callers through setTargetProgress,
 * advanceProgress and finish, while onFrame calls tick to advance state and then requests a
 * repaint that reaches drawScene. When every image loads, the constructor composes the logo, name
 * and button images, and tick steps a state machine (INIT, BLEND, ZOOM, PULSE, SLIDE_IN, WIGGLE,
 * DONE) that drawScene reads, through state and state_tick, to place and animate them. If any load
 * fails, ready is false, and only the label is shown, after one second. The scene replaces itself
 * once finish has been called, the eased percentage reaches 100 and more than duration
 * milliseconds have passed since markStart.
 */
package com.belriza.game.pharaohssolitaire;

import java.awt.Graphics;
import java.awt.Point;
import java.text.MessageFormat;

public class LoadingScene extends Scene {
    private static final int STATE_INIT = 0;
    private static final int STATE_BLEND = 1;
    private static final int STATE_ZOOM = 2;
    private static final int STATE_PULSE = 3;
    private static final int STATE_SLIDE_IN = 4;
    private static final int STATE_WIGGLE = 5;
    private static final int STATE_DONE = 6;
    private GameApplet canvas;
    private TextBox label;
    private int progressTarget = 0;
    /**
     * progressValue counts advanceProgress calls; displayedProgress is the eased percentage that
     * tick moves toward getProgressPercent and that is shown in the label.
     */
    private int progressValue = 0, displayedProgress = 0;
    private boolean completed = false;
    private boolean ready = false;
    private long elapsedTime;
    /**
     * Minimum number of milliseconds after markStart before tick may switch scenes; it is read
     * from GameSettings.lastSeen.
     */
    private long duration;
    
    private PixelImage nameFrame;
    private PixelImage logoFrame;
    private PixelImage buttonFrame;
    
    /**
     * The first five buffers are the five equal slices of the logo image, in slice order 0 to 4;
     * logoMask is overwritten in the constructor with a blended copy.
     */
    private PixelBuffer blend1;
    private PixelBuffer blankmask;
    private PixelBuffer logoMask;
    private PixelBuffer logoColor;
    private PixelBuffer logoFade;
    private PixelBuffer nameAlpha;
    private PixelBuffer nameTint;
    private PixelBuffer urlAlpha;
    private PixelBuffer urlTint;
    
    /**
     * pos1 is the logo's resting place, pos2 the horizontally centred logo spot, pos3 the button
     * spot and pos4 the name's offset from pos1.
     */
    private Point pos1 = null;
    private Point pos2 = null;
    private Point pos3 = null;
    private Point pos4 = null;

    private int divwidth;
    private int divheight;
    private int state = STATE_INIT;
    /**
     * Its meaning depends on state: a tick count, an alpha offset for blendFrame, the rotate
     * argument, a sine phase or a pixel offset.
     */
    private int state_tick = 0;
    
    private long startTime;

    public LoadingScene(GameApplet _canvas) {
        super("Loading scene");
        canvas = _canvas;
        canvas.addMouseMotionListener(this);
        label = new TextBox(GameSettings.localeCode, GameSettings.playerCountry);
        addChild(label);
        label.setVisible(false);
        duration = GameSettings.lastSeen;
       
        // Each later step is guarded by ready, because loadImage clears it on failure and any
        // buffer left unloaded would be null.
        ready = GameSettings.useSound;
        
        if (ready) {
            String imageFilename = GameSettings.gameId;
            String blankFilename = GameSettings.sessionId;
            String maskFilename = GameSettings.serverUrl;
            pos1 = GameSettings.cardOrigin;
            pos3 = GameSettings.windowOffset;
            pos4 = GameSettings.cardSize;
            
            PixelBuffer buff = loadImage("LOGO_IMAGE",
                imageFilename);
            if (ready) {
                // the logo image holds five stacked slices of equal height
                divwidth = buff.width;
                // Integer division drops leftover rows; a 500-pixel-tall image gives divheight
                // 100, so slice 3 covers rows 300 to 399.
                divheight = buff.height / 5;
                logoMask = new PixelBuffer(divwidth, divheight);
                logoColor = new PixelBuffer(divwidth, divheight);
                blend1 = new PixelBuffer(divwidth, divheight);
                blankmask = new PixelBuffer(divwidth, divheight);
                logoFade = new PixelBuffer(divwidth, divheight);
                ImageBlender.copyRect(buff, 0, 0 * divheight, divwidth,
                    divheight, logoMask, 0, 0);
                ImageBlender.copyRect(buff, 0, 1 * divheight, divwidth,
                    divheight, logoColor, 0, 0);
                ImageBlender.copyRect(buff, 0, 2 * divheight, divwidth,
                    divheight, blend1, 0, 0);
                ImageBlender.copyRect(buff, 0, 3 * divheight, divwidth,
                    divheight, blankmask, 0, 0);
                ImageBlender.copyRect(buff, 0, 4 * divheight, divwidth,
                    divheight, logoFade, 0, 0);
            }

            if (ready) {
                nameAlpha = loadImage(
                    "NAME_IMAGE_ALPHA", blankFilename);
            }
            if (ready) {
                urlAlpha = loadImage(
                    "URL_IMAGE_ALPHA", maskFilename);
            }
            if (ready) {
                logoFrame = new PixelImage(logoMask.width,
                    logoMask.height, true);
                ImageBlender.fill(logoFrame.getBuffer(),
                    canvas.getBackgroundColor().getRGB());
                // The snapshot holds the plain background, and every later restorePixels call
                // returns the frame to it before redrawing.
                logoFrame.getBuffer().backupPixels();
                logoFrame.getBuffer().restorePixels();
                ImageBlender.blendWithMaskAtOrigin(
                    logoMask, logoFrame.getBuffer(),
                    logoColor);
                // logoMask is replaced by the logo blended over the background through logoColor,
                // so later rotate and blend calls read this composed copy rather than the raw
                // slice.
                ImageBlender.fill(logoMask,
                    canvas.getBackgroundColor().getRGB());
                ImageBlender.blendWithMaskAtOrigin(
                    logoFrame.getBuffer(), logoMask,
                    logoColor);
                logoFrame.getBuffer().restorePixels();
            }
           
            if (ready) {
                nameTint = new PixelBuffer(nameAlpha.width, nameAlpha.height);
                // The name is drawn in GameSettings.backgroundColor wherever nameAlpha is set, over
                // the canvas background.
                ImageBlender.fill(nameTint, GameSettings.backgroundColor.getRGB());
                nameFrame = new PixelImage(nameAlpha.width, nameAlpha.height);
                ImageBlender.fill(nameFrame.getBuffer(), canvas
                    .getBackgroundColor().getRGB());
                
                ImageBlender.blendWithMaskAtOrigin(nameTint, nameFrame
                    .getBuffer(), nameAlpha);
            }
          
            if (ready) {
                urlTint = new PixelBuffer(urlAlpha.width,
                    urlAlpha.height);
                ImageBlender.fill(urlTint, GameSettings.textColor.getRGB());
                buttonFrame = new PixelImage(urlAlpha.width,
                    urlAlpha.height);
                ImageBlender.fill(buttonFrame.getBuffer(), canvas
                    .getBackgroundColor().getRGB());
                ImageBlender.blendWithMaskAtOrigin(urlTint,
                    buttonFrame.getBuffer(), urlAlpha);
                // Pushes the finished pixels to the image consumer if one is registered.
                buttonFrame.refresh();
            }
            if (ready) {
                // Centres the logo across the canvas at pos1's height; an 800-wide canvas and a
                // 300-wide logo give x = 250.
                pos2 = new Point(
                    (canvas.getBounds().width - divwidth) / 2,
                    pos1.y);
            }
        }
    }
    
    public void markStart() {
        startTime = System.currentTimeMillis();
    }
    
    /**
     * Blends src into dest wherever mask is set, using the color buffer's
     * value shifted by animFrameX (clamped to 0..255) as alpha.
     */
    private static void blendFrame(PixelBuffer src,
        PixelBuffer dest, int originX, int originY, PixelBuffer mask,
        PixelBuffer color, int animFrameX) {
        
        for (int y = 0; y < src.height; ++y) {
            for (int x = 0; x < src.width; ++x) {
                int sp = y * src.width + x;
                int dp = (originY + y) * dest.width + originX + x;
                int maskValue = mask.pixels[sp] & 0xFF;
                int colorValue = color.pixels[sp] & 0xFF;
                // Pixels whose mask value is 0 are left untouched. With colorValue 100, animFrameX
                // -150 clamps to alpha 0 (no change), while 0 gives alpha 100. Because of >> 8,
                // alpha 255 moves a 0 channel toward 255 only as far as 254.
                if (maskValue > 0) {
                    int alpha = colorValue + animFrameX;
                    if (alpha < 0)
                        alpha = 0;
                    else if (alpha > 255)
                        alpha = 255;
                    int tr = dest.pixels[dp] >> 16 & 0xFF;
                    tr += (((src.pixels[sp] >> 16) & 0xFF) - tr) * alpha >> 8;
                    int tg = dest.pixels[dp] >> 8 & 0xFF;
                    tg += (((src.pixels[sp] >> 8) & 0xFF) - tg) * alpha >> 8;
                    int tb = dest.pixels[dp] & 0xFF;
                    tb += ((src.pixels[sp] & 0xFF) - tb) * alpha >> 8;
                    dest.pixels[dp] =
                        0xFF000000 | (tr << 16) | (tg << 8) | tb;
                }
            }
        }
    }
    
    public void onEnter() {}

    protected void onActivate() {
        // Removing the listener first keeps a second activation from registering it twice.
        canvas.removeMouseMotionListener(this);
        canvas.addMouseMotionListener(this);
        markStart();
    }

    protected void onFrame() {
        tick();
        markNeedsPaint();
    }

    protected void paintBackdrop(Graphics g) {
        drawScene(g);
    }

    protected void onDeactivate() {
        onExit();
    }
    
    public void onExit() {
        canvas.removeMouseMotionListener(this);
    }
    
    public int getProgressPercent() {
        // Example: target 8 and value 3 give (100.0 / 8) * 3 = 37.5, truncated to 37. A value at
        // or above the target gives 100, and a target of 0 gives 0.
        if (progressTarget > 0)
            if (progressValue >= progressTarget)
                return 100;
            else
                return (int) ((100.0 / progressTarget) * progressValue);
        else
            return 0;
    }
    
    public void advanceProgress() {
        progressValue++;
    }
    
    public void finish() {
        completed = true;
    }
    
    /**
     * Both branches reset the counters; a target of zero or less is stored as 0, which makes the
     * percentage 0 and stops drawScene from updating the label.
     */
    public void setTargetProgress(int targ) {
        if (targ > 0) {
            progressTarget = targ;
            progressValue = 0;
            displayedProgress = 0;
        } else {
            progressTarget = 0;
            progressValue = 0;
            displayedProgress = 0;
        }
    }
    
    public void onFinished() {}
    
    public void switchToNextScene() {
        canvas.getScreenStack().removeSceneByName(getSceneName());
        canvas.getScreenStack().activateFirstDefault();
    }
    
    /**
     * Returns null and clears ready when loading fails, so the constructor skips every later step.
     */
    private PixelBuffer loadImage(String keyName, String resourceName) {
        PixelBuffer retval = null;
        MusicLoader loader = new MusicLoader(keyName,
            resourceName, canvas);
        if (loader.load())
            retval = new PixelBuffer(loader.getImage());
        else
            ready = false;
        return retval;
    }
    
    public void tick() {
        int ival = getProgressPercent();
        // Closes a tenth of the gap each tick, at least 1: from 40 toward 100 it adds 6, giving
        // 46. If the target percentage fell, for example after setTargetProgress, it snaps down at
        // once.
        if (displayedProgress < ival)
            displayedProgress += Math.max((ival - displayedProgress) / 10, 1);
        else
            displayedProgress = ival;
        if (displayedProgress >= 100)
            displayedProgress = 100;
        elapsedTime =
            System.currentTimeMillis() - startTime;
        if (ready) {
            switch (state) {
                case STATE_INIT:
                    state_tick++;
                    // INIT lasts 21 ticks, then BLEND starts at -255 so that blendFrame's alpha
                    // begins clamped to 0.
                    if (state_tick > 20) {
                        state = STATE_BLEND;
                        state_tick = -255;
                    }
                    break;
                case STATE_BLEND:
                    // Reaches 270 and leaves after 35 ticks; pixels with a larger logoFade value
                    // reach full alpha sooner.
                    state_tick += 15;
                    if (state_tick > 255) {
                        state = STATE_ZOOM;
                        // ZOOM runs from 5 to past 100 in steps of 10, which takes ten ticks;
                        // drawScene uses state_tick / 100 as its rotate argument.
                        state_tick = 5;
                    }
                    break;
                case STATE_ZOOM:
                    state_tick += 10;
                    if (state_tick > 100) {
                        state = STATE_PULSE;
                        state_tick = 0;
                        // Composes the final logo into the frame once and refreshes it; the later
                        // states draw this frame without restoring or redrawing it.
                        logoFrame.getBuffer().restorePixels();
                        ImageBlender.blendWithMaskAtOrigin(logoMask,
                            logoFrame.getBuffer(), logoColor);
                        ImageBlender.blendWithMaskAtOrigin(blend1,
                            logoFrame.getBuffer(), blankmask);
                        logoFrame.refresh();
                    }
                    break;
                case STATE_PULSE:
                    // Leaves after 7 ticks, at 105; drawScene uses state_tick / 100 as the
                    // fraction of one sine period.
                    state_tick += 15;
                    if (state_tick > 100) {
                        state = STATE_SLIDE_IN;
                        // The slide starts one canvas width to the right and moves 20 pixels a
                        // tick, so an 800-wide canvas takes 40 ticks.
                        state_tick = canvas.getBounds().width;
                    }
                    break;
                case STATE_SLIDE_IN:
                    state_tick -= 20;
                    if (state_tick <= 0) {
                        state = STATE_WIGGLE;
                        state_tick = 0;
                    }
                    break;
                case STATE_WIGGLE:
                    // Ten ticks of wiggle; the label is then shown unless finish was already
                    // called.
                    state_tick += 10;
                    if (state_tick >= 100) {
                        state = STATE_DONE;
                        state_tick = 0;
                        if (!completed) {
                            label.setVisible(true);
                        }
                    }
                    break;
                case STATE_DONE:
                    state_tick++;
                    break;
            }
        } else {
            // With no animation, the label waits until more than one second has passed.
            if ((elapsedTime > 1000) && !label.isVisible()) {
                if (!completed) {
                    label.setVisible(true);
                }
            }
        }

        // All three conditions must hold together, so a fast load still stays on screen for at
        // least duration milliseconds.
        if (completed && (displayedProgress >= 100) &&
            (elapsedTime > duration))
            switchToNextScene();
    }
    
    public void drawScene(Graphics g) {
        g.setColor(canvas.getBackgroundColor());
        g.fillRect(0, 0, canvas.getSize().width, canvas.getSize().height);

        if (ready) {
            // horizontal offset of the name image; off-screen until the slide starts
            int click_move = canvas.getBounds().width;
            switch (state) {
                case STATE_BLEND:
                    logoFrame.getBuffer().restorePixels();
                    blendFrame(blend1, logoFrame.getBuffer(), 0, 0,
                        blankmask, logoFade, state_tick);
                    logoFrame.refresh();
                    g.drawImage(logoFrame.getImage(), pos2.x, pos2.y,
                        canvas);
                    break;
                case STATE_ZOOM:
                    logoFrame.getBuffer().restorePixels();
                    // The rotate call receives an angle of 0.0 and the rising state_tick / 100 as
                    // its last argument; blendFrame with 255 then draws blend1 at full alpha
                    // wherever blankmask is set.
                    PixelCopy.rotate(logoMask, logoFrame.getBuffer(), 0, 0,
                        0.0, state_tick / 100.0);
                    blendFrame(blend1, logoFrame.getBuffer(), 0, 0, blankmask,
                        logoFade, 255);
                    logoFrame.refresh();
                    g.drawImage(logoFrame.getImage(), pos2.x, pos2.y,
                        canvas);
                    break;
                case STATE_PULSE: {
                        // At state_tick 25, sin(pi / 2) * 5 gives 5, so the logo is drawn from 2
                        // pixels up and left of pos2, with both sides 7 pixels longer than the
                        // image.
                        int deltaX = (int) (Math.sin(Math.PI * 2 *
                            (state_tick / 100.0)) * 5.0);
                        int px = pos2.x;
                        int py = pos2.y;
                        int pdx = logoFrame.width;
                        int pdy = logoFrame.height;
                        g.drawImage(logoFrame.getImage(), px - deltaX / 2,
                            py - deltaX / 2, px + pdx + deltaX,
                            py + pdy + deltaX, 0, 0, pdx, pdy, null);
                    }
                    break;
                case STATE_SLIDE_IN:
                    click_move = state_tick;
                    // While the moving spot is still right of pos2, the logo stays centred; once
                    // that spot passes left of pos2, the logo follows it to pos1, and the name
                    // moves by the same offset.
                    if (pos1.x + click_move < pos2.x)
                        g.drawImage(logoFrame.getImage(), pos1.x +
                            click_move, pos2.y, canvas);
                    else
                        g.drawImage(logoFrame.getImage(), pos2.x, pos2.y,
                            canvas);
                    break;
                case STATE_WIGGLE:
                    // A damped sine with an amplitude of (100 - state_tick) / 10 pixels and a
                    // period of 75; at state_tick 20, sin(1.676) * 8 = 7.96, so the offset is -7.
                    click_move =
                        -(int) (Math.sin(Math.PI *
                            2 * (state_tick / 75.0))
                            * ((100 - state_tick) / 10.0f));
                    g.drawImage(logoFrame.getImage(), pos1.x + click_move,
                        pos1.y, canvas);
                    break;
                case STATE_DONE:
                    g.drawImage(logoFrame.getImage(), pos1.x, pos1.y, canvas);
                    // The button is drawn only outside demo mode.
                    if (!canvas.isDemoMode())
                        g.drawImage(buttonFrame.getImage(), pos3.x,
                            pos3.y, canvas);
                    click_move = 0;
                    break;
            }
            g.drawImage(nameFrame.getImage(), pos1.x + pos4.x + click_move,
                pos1.y + pos4.y, canvas);
        }

        // The label text is rebuilt on every paint while a progress target is set.
        if (progressTarget != 0) {
            Object msgArgs[] = new Object[1];
            msgArgs[0] = new Integer(displayedProgress);
            // GameSettings.localeCode is the MessageFormat pattern here; its {0} receives
            // displayedProgress.
            String message =
                MessageFormat.format(GameSettings.localeCode, msgArgs);
            label.setText(message);
        }
    }
}

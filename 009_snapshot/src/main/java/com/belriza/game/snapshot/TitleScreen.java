/*
 * Runs the menu as a three-state machine driven by update. The wipe fades in, then the title is
 * moved and, if so configured, blinked; a key or mouse press switches to fading out, after which
 * the scene manager moves on. activate resets the state and registers the screen for input, and
 * deactivate removes that registration. init must run before activate, because activate uses the
 * title.
 */
package com.belriza.game.snapshot;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * The title and menu screen. The wipe uncovers the picture, then the title slides in and blinks.
 * Any key or click covers it again and starts a game.
 */
public class TitleScreen extends Screen {
   private static final int STATE_START = 0;
   private static final int STATE_RUN = 1;
   private static final int STATE_WAIT = 2;

   private GameCanvas canvas;
   private int state;
   private Clock wipe;
   private MessageBox title;
   private LinearMover mover;
   private BlinkTimer blinker;

   public TitleScreen (GameCanvas aCanvas) {
      super("Menu");
      canvas = aCanvas;
      // The wipe is sized from the canvas bounds only once, when the screen is built.
      wipe = new Clock(Config.backColor, canvas.getBounds().width, canvas.getBounds().height, Config.cardWidth);
   }

   public void init () {
      title = new MessageBox(Config.resultFormat, Config.scorePrefix);
   }

   public void activate () {
      state = STATE_START;
      wipe.start();
      messages.clear();
      // Clearing the blinker matters: when neither setting is positive on this activation, update
      // must find null rather than a blinker left from an earlier one.
      mover = null;
      blinker = null;
      title.setVisible(true);
      // These listeners are removed again in deactivate, so the screen takes input only while it
      // is the active scene.
      canvas.addMouseListener(this);
      canvas.addKeyListener(this);
      canvas.setCursor(new Cursor(Cursor.HAND_CURSOR));
      refresh();
   }

   public void deactivate () {
      canvas.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      canvas.removeMouseListener(this);
      canvas.removeKeyListener(this);
   }

   public void update () {
      switch (state) {
         case STATE_START:
            wipe.fadeInStep();
            if (wipe.isFadedIn()) {
               state = STATE_RUN;
               // The mover runs from Config's score position to its time position.
               mover = new LinearMover(title, Config.scorePosition.x, Config.scorePosition.y, Config.timePosition.x, Config.timePosition.y, (float)Config.scaleX);
               mover.setActor(title);
               // The blinker is added only when one of the two settings is positive.
               if (Config.roundTime > 0 || Config.showTime > 0) {
                  blinker = new BlinkTimer(Config.showTime, Config.roundTime);
                  blinker.setActor(title);
               }
               addMessage(title);
            }
            break;
         case STATE_RUN:
            if (!mover.isFinished()) {
               mover.update();
            }
            if (blinker != null) {
               blinker.update();
            }
            break;
         case STATE_WAIT:
            wipe.fadeOutStep();
            // A press during the fade-in lands here directly, so that fade-in is abandoned partway
            // and no mover is ever created.
            if (wipe.isFadedOut()) {
               messages.clear();
               canvas.getSceneManager().next();
            }
            break;
      }
   }

   public boolean isWaiting () {
      return state == STATE_WAIT;
   }

   public void paint (Graphics g) {
      g.setColor(Config.textColor);
      // The whole canvas is filled before the border image is drawn, so nothing from the previous
      // frame shows around it.
      g.fillRect(0, 0, canvas.getBounds().width, canvas.getBounds().height);
      g.drawImage(Config.borderImage, Config.roundPosition.x, Config.roundPosition.y, null);
      wipe.draw(g);
   }

   /** Draws the title over the wipe's frame, then the wipe over everything while it runs. */
   public void draw (Graphics g) {
      super.draw(g);
      if (state == STATE_WAIT) {
         wipe.draw(g);
      }
   }

   public void mousePressed (MouseEvent aEvent) {
      // A press in any state goes straight to fading out; the event itself is not read.
      state = STATE_WAIT;
   }

   public void keyPressed (KeyEvent aEvent) {
      state = STATE_WAIT;
   }
}

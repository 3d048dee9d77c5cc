package com.belriza.game.snapshot;

import java.awt.Graphics;

/**
 * One view of the game that the SceneManager shows: it is updated once per timer tick (pause) and
 * drawn once per frame (draw).
 */
public abstract class Scene {
   public String name;
   /** Set when the whole scene must be drawn again, cleared by draw. */
   public boolean fullRepaint = true;

   public Scene (String aName) {
      name = aName;
   }

   public String getName () {
      return name;
   }

   /** Called once when the scene joins the manager. */
   public void init () {
   }

   /** Called when the scene becomes the current one. */
   public void activate () {
   }

   /** Called when another scene takes its place. */
   public void deactivate () {
   }

   /** Called when the game is torn down. */
   public void suspend () {
   }

   /** Asks for a full redraw on the next frame. */
   public void refresh () {
      fullRepaint = true;
   }

   /** One timer tick: the scene's update. */
   public void pause () {
      update();
   }

   public void update () {
   }

   public void draw (Graphics g) {
      paint(g);
      fullRepaint = false;
   }

   public abstract void paint (Graphics g);
}

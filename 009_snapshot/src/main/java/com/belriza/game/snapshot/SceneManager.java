package com.belriza.game.snapshot;

import java.util.Vector;

/**
 * Holds the game's scenes and the current one. The loading scene comes first; then the menu and
 * the game screen, which take turns.
 */
public class SceneManager {
   private Vector scenes = new Vector();
   private Scene current;

   public synchronized void clear () {
      if (current != null) {
         current.deactivate();
      }
      for (int i = 0; i < scenes.size(); i++) {
         ((Scene)scenes.elementAt(i)).suspend();
      }
      scenes.removeAllElements();
      current = null;
   }

   /** Makes the loading scene the current one, to be activated. */
   public synchronized void setSession (GameSession aSession) {
      current = aSession;
   }

   /** Activates the current scene. */
   public synchronized void activate () {
      if (current != null) {
         current.activate();
         current.refresh();
      }
   }

   /** Adds a scene after initialising it. */
   public synchronized void add (Scene aScene) {
      aScene.init();
      scenes.addElement(aScene);
   }

   public Scene getCurrent () {
      return current;
   }

   /** Shows the first added scene, the menu. */
   public void showMenu () {
      switchTo(0);
   }

   /** Shows the scene after the current one, wrapping round. */
   public void next () {
      switchTo((scenes.indexOf(current) + 1) % scenes.size());
   }

   public synchronized void switchTo (int aIndex) {
      if (current != null) {
         current.deactivate();
      }
      current = (Scene)scenes.elementAt(aIndex);
      activate();
   }
}

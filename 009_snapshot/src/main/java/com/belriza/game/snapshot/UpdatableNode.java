package com.belriza.game.snapshot;

/**
 * A behaviour attached to an actor and updated once per tick until it is finished.
 */
public class UpdatableNode {
   private Actor actor;
   private boolean finished;

   public Actor getActor () {
      return actor;
   }

   public void setActor (Actor aActor) {
      actor = aActor;
   }

   public boolean isFinished () {
      return finished;
   }

   public void setFinished (boolean aFinished) {
      finished = aFinished;
   }

   public void update () {
   }
}

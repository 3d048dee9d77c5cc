/*
 * Text label that shows an integer and counts it toward a target a step at a time. setTarget sets
 * the goal, and update moves currentValue there, rewriting the text through the parent's
 * setTextRaw; setValueImmediate jumps without counting. Setting free text through this class's
 * setTextRaw clears hasTarget, which stops the counting until a new target is set.
 */
package com.belriza.game.mahjongg2;

import java.awt.Graphics;

public class CounterText extends TextLabel2 {
   
   public CounterText(String fmt){
      this(0,fmt);
   }

   public CounterText(int initial, String fmt){
      super(String.valueOf(initial),fmt);
      currentValue = initial;
      targetValue = initial;
      hasTarget = true;
   }

   public void setTarget(int v){
      // After free text the old number is stale, so the counter jumps straight to v instead of
      // counting from it.
      if(!hasTarget)
         currentValue = v;
      hasTarget = true;
      targetValue = v;
      if(currentValue==targetValue){
         super.setTextRaw(String.valueOf(currentValue));
      }
   }

   public void setValueImmediate(int v){
      if(hasTarget && v==targetValue)   return;
      hasTarget = true;
      currentValue = v;
      targetValue = v;
      super.setTextRaw(String.valueOf(v));
   }

   public void setTextRaw(String text){
      hasTarget = false;
      super.setTextRaw(text);
   }

   // moves the shown value a tenth of the remaining distance (at least 1) toward the target
   public void update(){
      if(!hasTarget)   return;
      
      if(currentValue<targetValue){
         // The step is a tenth of the gap, at least 1: going from 0 to 100 shows 10, 19, 27, 34,
         // and so on, ending in steps of 1.
         int r=(targetValue-currentValue)/10;
         if(r<=0) r=1;
         currentValue = currentValue+r;
         super.setTextRaw(String.valueOf(currentValue));
      }else if(currentValue>targetValue){
         int r=(currentValue-targetValue)/10;
         if(r<=0) r=1;
         currentValue = currentValue-r;
         super.setTextRaw(String.valueOf(currentValue));
      }
   }
   
   public void paint(Graphics g){
      // Hides based on the counting value, not the target.
      if(hideWhenZero && currentValue==0)
         return;
      super.paint(g);
   }
   
   public int targetValue;
   public int currentValue;
   public boolean hasTarget;
   public boolean hideWhenZero=false;
}

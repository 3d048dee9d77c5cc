/*
 * Shared base for sprite effects: flags and events are bit sets combined with | and tested with
 * hasFlag and hasEvent, and subclasses override update().
 */
package com.belriza.game.pharaohssolitaire;

public class EffectBase{

  public Sprite owner;
  public int flags;
  public int events;
  
  public EffectBase(Sprite owner){
    this.owner = owner;
  }
  
  public boolean hasFlag(int flag){
    return ((flags & flag) != 0);
  }
  
  public boolean hasEvent(int event){
    return ((events & event) != 0);
  }
    
  public float lerp(double a, double b, float p){
    return (float)(a+p*(b-a));
  }
  
  public void update(){}

  /**
   * Effects that end say so by overriding this.
   */
  public boolean isFinished(){
    return false;
  }
  
  public void setFlags(int flags){
    this.flags = flags;
  }

  /**
   * A cubic ease, 3p²−2p³: 0 and 1 map to themselves, 0.5 stays 0.5, and the slope is zero at both
   * ends.
   */
  public float smoothstep(float p){
    return p*p*(3-p-p);
  }
  
  public void addFlags(int flags) {
    this.flags |= flags;
  }

  
  public void addEvent(int event) {
    events |= event;
  }
  
}

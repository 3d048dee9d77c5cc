/*
 * A frame countdown attached to a sprite; create() also adds extra flags and registers it with its
 * owner.
 */
package com.belriza.game.pharaohssolitaire;

public class CountdownEffect extends EffectBase {

  public int frames;
  
  public CountdownEffect(Sprite owner, int frames) {
    super(owner);
    this.frames = frames;
    setFlags(2);
  }
  
  public static CountdownEffect create(Sprite owner, int frames, int mFlags){
    CountdownEffect o = new CountdownEffect(owner, frames);
    o.addFlags(mFlags);
    owner.addEffect(o);
    return o;
  }
  
  public void update() {
    // The check runs before the decrement: with frames 2, the third update fires, and so does
    // every later one.
    if(frames--<=0){
      addEvent(2);
      if(hasFlag(4)){
        owner.setFinished(true);
      }
    }
  }
}

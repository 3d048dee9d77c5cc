/*
 * One-shot effect: its update asks the target to play the sound named by text, then adds done flag
 * 0x2. It also sets the sprite looping when flag 4 is present.
 */
package com.belriza.game.mirrormagic;

public class MessageEvent extends Effect {
	public String text;
	public MirrorMagicApplet2 target;

	public MessageEvent(Actor actor, MirrorMagicApplet2 target, String text) {
		super(actor);
		this.target = target;
		this.text = text;
	}

	public static MessageEvent create(Actor actor, MirrorMagicApplet2 target, String text, int flags) {
		MessageEvent msg = new MessageEvent(actor, target, text);
		msg.addFlags(flags);
		actor.addEffect(msg);
		return msg;
	}

	public void update() {
		target.playSound(this.text);
		this.addDoneFlags(0x2);
		if (this.hasFlag(4)) {
			this.sprite.setLooping(true);
		}
	}
}

package com.belriza.game.mirrormagic;

/**
* StateSnapshot holds references to game state objects; clone makes a
* shallow copy of them.
*/
public class StateSnapshot {
	public MirrorMagicApplet2 context;
	public SceneManager owner;
	public DisplaySettings settings;
	public int flags;
	public int index;
	public GameScreen session;

    /**
     * Copies references only, so the copy shares context, owner, settings and session with the
     * original. It does not call super.clone.
     */
    public Object clone() {
        StateSnapshot cloned = new StateSnapshot();
        cloned.context = context;
        cloned.owner = owner;
        cloned.settings = settings;
        cloned.session = session;
        cloned.flags = flags;
        cloned.index = index;
        return cloned;
    }
}

package com.belriza.game.caramba;

/**
 * A button that plays the sound named by its label when updated.
 */
public class ActionButton extends Behavior {
	/**
	 * Initializes this <code>ActionButton</code> to a given label.
	 * 
	 * @param level
	 *            handle to the active game level
	 * @param owner
	 *            the applet that plays the sound
	 * @param label
	 *            the label (and sound name) for this button
	 */
	public ActionButton(Level level, GameApplet owner, String label) {
		super(level);
		this.owner = owner;
		this.label = label;
	}

	/**
	 * Creates a button, sets its active flags and adds it to the level.
	 * 
	 * @param level
	 *            handle to the active game level
	 * @param app
	 *            the applet that plays the sound
	 * @param label
	 *            the label (and sound name) for this button
	 * @param activeFlags
	 *            the active flags to set for this button
	 * @return A new action button instance
	 */
	public static ActionButton create(Level level, GameApplet app, String label,
			int activeFlags) {
		// Flags are set before the level registers the button, so the level sees them from the
		// start.
		ActionButton comp = new ActionButton(level,app, label);
		comp.addActiveFlags(activeFlags);
		level.addBehavior(comp);
		return comp;
	}

	/**
	 * Plays the sound named by the label, sets pending flag 2 and, when active
	 * flag 4 is set, marks the level.
	 */
	public void update() {
		// Runs on every update, so the sound plays each time. playSound does nothing while muted
		// or stopped, or when the label has no loaded audio.
		owner.playSound(this.label);
		this.addPendingFlags(2);
		if (this.hasActiveFlag(4))
			this.level.setDirty(true);
	}

	public GameApplet owner;

	/**
	 * The label assigned to this button, also the name of its sound.
	 */
	public String label;
}

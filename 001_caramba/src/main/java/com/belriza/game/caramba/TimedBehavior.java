/*
 * Either counts update calls down (mode 1, the constructor's choice) or compares wall-clock time
 * with interval (mode 0), and calls level.advance when the count or time runs out. Afterwards,
 * while the level status is 0, it sets pending flag 2 at position 0 with direction 1, or at the
 * last position with direction 0. If active flag 4 is also set, the level is marked lost. create
 * builds an instance, sets its active flags and registers it with the level.
 */
package com.belriza.game.caramba;

public class TimedBehavior extends Behavior {
    /** 0 = time based, 1 = count based */
    public int mode;

    public long lastTime;

    public long interval; // milliseconds

    public int counter;

    public int resetValue;

	public TimedBehavior(Level level, int resetValue) {
		super(level);
		setMode(1);
		this.resetValue = resetValue;
	    counter = resetValue;
	}

	public static TimedBehavior create(Level level2, int num, int flags) {
		TimedBehavior tb = new TimedBehavior(level2, num);
        tb.setActiveFlags(flags);
        level2.addBehavior(tb);
        return tb;
	}

	@Override
	public void update() {
        // Advance the level once the timer or counter runs out

        switch (mode) {
        case 0:
            // lastTime starts at 0, so the first time-based update advances at once.
            if (System.currentTimeMillis() - lastTime > interval) {
                    lastTime = System.currentTimeMillis();
                    super.level.advance();
            }
            break;
        case 1:
            // The counter passes through 0 before advancing, so advance happens every resetValue +
            // 1 updates: with 3 it runs 2, 1, 0, -1 and advances on the fourth call.
            counter--;
            if (counter < 0) {
                counter = resetValue;
                super.level.advance();
            }
            break;
        }

        // Then check for the lose condition
        
        if (super.level.getStatus() == 0) {
                // && binds tighter than ||, so this tests two complete position-and-direction
                // pairs.
                if (super.level.getPosition() == 0 && super.level.getDirection() == 1 || super.level.getPosition() == super.level.getPositionCount() - 1 &&
                                super.level.getDirection() == 0) {
                        addPendingFlags(2);

                        // Should we immediately lose?

                        if (hasActiveFlag(4)) {
                                super.level.setLost(true);
                        }
                }
        }
	}

	public void setMode(int i) {
		mode = i;
	}

}

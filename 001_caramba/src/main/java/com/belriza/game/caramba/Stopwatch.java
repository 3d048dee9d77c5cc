package com.belriza.game.caramba;

/**
 * Simple stopwatch class.
 */
public class Stopwatch {
	public long accumulated;
	public long startedAt;
	/** Only a running watch adds the time since startedAt. */
	public boolean running;

	/**
	 * Creates a new stopwatch.
	 */
	public Stopwatch() {
		reset();
	}

	/**
	 * @return the time the stopwatch has run (in milliseconds)
	 */
	public long getElapsed() {
		long elapsed = (running ? System.currentTimeMillis() - startedAt : 0) + accumulated;
		// A negative value can only come from the system clock reading earlier than startedAt.
		if (elapsed < 0) {
			throw new RuntimeException(
					"Error: Stopwatch encountered negative time!");
		}
		return elapsed;
	}

	/**
	 * Resets the stopwatch counter to zero.
	 */
	public void reset() {
		accumulated = 0;
		startedAt = 0;
		running = false;
	}

	/**
	 * Starts/resumes the time count
	 */
	public void start() {
		startedAt = System.currentTimeMillis();
		running = true;
	}

	/**
	 * Stops the time count without resetting the stopwatch.
	 * 
	 * @return the time the counter has run (in milliseconds)
	 */
	public long stop() {
		// Folds the running interval into accumulated; until the next start, readings stay there.
		accumulated = getElapsed();
		running = false;
		return accumulated;
	}
}

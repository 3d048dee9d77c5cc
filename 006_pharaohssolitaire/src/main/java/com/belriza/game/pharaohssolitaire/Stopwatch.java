package com.belriza.game.pharaohssolitaire;

/**
 * Simple stopwatch class.
 */
public class Stopwatch {
	public long accumulated;
	public long startedAt;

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
		long elapsed = System.currentTimeMillis() - startedAt + accumulated;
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
	}

	/**
	 * Starts/resumes the time count
	 */
	public void start() {
		startedAt = System.currentTimeMillis();
	}

	/**
	 * Stops the time count without resetting the stopwatch.
	 * 
	 * @return the time the counter has run (in milliseconds)
	 */
	public long stop() {
		// Folds the running interval into accumulated; the next start records a fresh startedAt,
		// so later readings add only the time since then.
		accumulated = getElapsed();
		return accumulated;
	}
}

package com.belriza.game.mixedup;

public class CountdownTimer implements Runnable {
	//number of timers created; each timer takes the next number as its id
	public static int instanceCount = 0;
	public int id;
	
	public TimerListener listener;
	public volatile Thread thread;
	public long startValue;
	public long endValue;
	public long currentValue;
	public long tickInterval;
	public long lastTickMillis;
	public boolean finished = false;

	public CountdownTimer(TimerListener listener) {
		instanceCount++;
		// Ids start at 1 and follow creation order across all timers.
		id = instanceCount;
		
		this.listener = listener;
		tickInterval = 1000;
		startValue = 0;
	}

	public void setStartValue(long startValue) {
		this.startValue = startValue;
	}

	public void setEndValue(long endValue) {
		this.endValue = endValue;
	}

	public void setTickInterval(long tickInterval) {
		this.tickInterval = tickInterval;
	}

	public long getStartValue() {
		return startValue;
	}

	public long getCurrentValue() {
		return currentValue;
	}

	/**
	 * Returns a value between 0 and 1 for the current value between the start
	 * and end values: the fraction passed for an increasing timer, the fraction
	 * remaining for a decreasing one.
	 * @return a value from 0 to 1
	 */
	public double getProgress() {
		if (startValue < endValue) {
			//increasing timer
			return Math.abs(1.0 / ((double) endValue - startValue)
					* ((double) currentValue - startValue)); 
		} else {
			//decreasing timer
			return 1.0 - Math.abs(1.0 / ((double) endValue - startValue)
					* ((double) currentValue - startValue));
		}
	}

	public void run() {
		Thread thisThread = Thread.currentThread();
		while (thread == thisThread) {
			try {
				Thread.sleep(tickInterval);
			} catch (InterruptedException e) {
			}
			// Checked again after the sleep, so a stop during the sleep causes no extra tick.
			if (thread == thisThread) {
				tick();
			}
		}
	}

	public void start() {
		// Without a listener the timer never starts.
		if (thread == null && listener != null) {
			lastTickMillis = System.currentTimeMillis();
			thread = new Thread(this);
			thread.start();
			
			finished = false;
			fireStarted();
		}
	}

	public void stop() {
		if (thread != null) {
			thread = null;
			
			fireStopped();
		}
	}

	public void reset() {
		// Cleared before stop() so the end notification reports the timer as not finished.
		finished = false;
		stop();
		currentValue = startValue;
	}

	public void tick() {
		if (listener == null) {
			finished = false;
			stop();
			return;
		}
		
		long nowMillis = System.currentTimeMillis();
		// The real elapsed time is used, so a slow thread still counts down in step with the
		// clock.
		long millisDiff = nowMillis - lastTickMillis;
		lastTickMillis = nowMillis;
		if (millisDiff >= 0) {
			if (millisDiff < tickInterval) {
				//ensure a minimum difference otherwise the counter may not go anywhere
				millisDiff = tickInterval; 
			}
			// Counts down when start is above end, otherwise counts up.
			currentValue = startValue > endValue 
					? currentValue - millisDiff 
					: currentValue + millisDiff;
			finished = false;
			fireTick();
		} else {
			// If the clock goes backwards, the timer jumps straight to its end value.
			currentValue = endValue;
			if (startValue == endValue) {
				throw new RuntimeException();
			}
		}

		// Overshoot is clamped to the end value. With equal start and end, the timer never
		// finishes.
		if (startValue != endValue
				&& (startValue < endValue
						? currentValue >= endValue
						: currentValue <= endValue)) {
			currentValue = endValue;
			finished = true;
			stop();
		}
	}

	public void finalize() {
		thread = null;
		listener = null;
	}

	public void fireStopped() {
		if (listener != null) {
			listener.onTimerEnd(this);
		}
	}

	public void fireStarted() {
		if (listener != null) {
			listener.onTimerStart(this);
		}
	}

	public void fireTick() {
		if (listener != null) {
			listener.onTimerTick(this);
		}
	}

	/**
	 * Indicate whether the countdown is finished.
	 * @return true if the countdown is finished
	 */
	public boolean isFinished() {
		return finished;
	}
	
}

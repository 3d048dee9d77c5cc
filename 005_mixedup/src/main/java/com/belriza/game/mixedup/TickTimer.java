/*
 * Drives a fixed-rate loop with two threads that both run the same run(). One thread sleeps
 * tickMillis and increments tickCount; the other calls update() once per new tick and then
 * render(). stop() clears both thread fields, and each loop exits once its field no longer points
 * at its own thread.
 */
package com.belriza.game.mixedup;

public class TickTimer extends ThreadBase implements Runnable {
	public volatile Thread workerThread = null;
	public volatile Thread tickThread = null;
	
	public int ticksPerSecond;
	public int tickMillis;
	public volatile int tickCount;
	public int lastTick;
	public int maxCatchUp;
	
	public TickTimer(int ticksPerSecond, int maxCatchUp) {
		this.ticksPerSecond = ticksPerSecond;
		// Integer division: 60 ticks per second gives 16 ms, so about 62 ticks run each second.
		tickMillis = 1000 / ticksPerSecond;
		this.maxCatchUp = maxCatchUp; 
	}
	
	public TickTimer(int ticksPerSecond) {
		this(ticksPerSecond, 10);
	}

	public void start() {
		if (workerThread == null) {
			workerThread = new Thread(this);
			workerThread.start();

			tickThread = new Thread(this);
			tickThread.start();
		}
	}

	public void stop() {
		if (workerThread != null) {
			workerThread = null;
		}
		if (tickThread != null) {
			tickThread = null;
		}
	}

	public void run() {
		if (Thread.currentThread() == tickThread) {
			// counts elapsed ticks
			Thread thisThread = Thread.currentThread();
			while (tickThread == thisThread) {
				try {
					Thread.sleep(tickMillis);
					tickCount++;
				} catch (Exception e) {
				}
			}
		} else if (Thread.currentThread() == workerThread) {
			// runs one update per elapsed tick (capped), then renders
			Thread thisThread = Thread.currentThread();
			// Starts from the current count, so ticks counted before this thread began are not
			// replayed.
			int lastCount = tickCount;

			int first = 1;
			
			while (workerThread == thisThread) {
				int ticks = tickCount - lastCount;
				lastCount += ticks;
				// At most maxCatchUp updates per pass. With the default 10, a backlog of 15
				// ticks runs 10 updates and the other 5 are dropped.
				for (int i = 0; i < ticks && i < maxCatchUp; i++) {
					update();
				}

				render();

				try {
					Thread.sleep(10);
					Thread.yield();
				} catch (InterruptedException e) {
				}
			}
		}
	}	
	
	public void reset() {
		super.reset();
		lastTick = 0;
		tickCount = 0;
	}
}

package com.belriza.game.twoofakind;

/**
 * The frame timer: a thread that calls its listener at a fixed rate, first to advance the game one
 * frame, then to repaint. It also measures the frames per second it reaches.
 */
public class ProgressMeter implements Runnable {
	private ProgressListener listener;
	private int framesPerSecond;
	private Thread thread;
	private volatile boolean running;
	private float current;
	private float buffered;
	private long lastFrame;

	public ProgressMeter(ProgressListener listener, int framesPerSecond) {
		this.listener = listener;
		this.framesPerSecond = framesPerSecond;
	}

	public void start() {
		running = true;
		thread = new Thread(this, "frameTimer");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() {
		running = false;
		if (thread != null && thread != Thread.currentThread()) {
			thread.interrupt();
		}
		thread = null;
	}

	/**
	 * One frame: update, then repaint, and the measured rate. The current rate comes from this
	 * frame's length; the buffered one is a running average.
	 */
	public void step() {
		long now = System.currentTimeMillis();
		if (lastFrame > 0 && now > lastFrame) {
			current = 1000.0F / (now - lastFrame);
			buffered = buffered * 0.9F + current * 0.1F;
		}
		lastFrame = now;
		listener.onProgressDone(this);
		listener.onProgressChanged(this);
	}

	public void run() {
		long period = 1000L / framesPerSecond;
		long next = System.currentTimeMillis();
		while (running) {
			try {
				step();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			next += period;
			long wait = next - System.currentTimeMillis();
			if (wait < 0) {
				next = System.currentTimeMillis();
				wait = 1;
			}
			try {
				Thread.sleep(wait);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public float getCurrent() {
		return current;
	}

	public float getBuffered() {
		return buffered;
	}

	public int getFps() {
		return Math.round(buffered);
	}
}

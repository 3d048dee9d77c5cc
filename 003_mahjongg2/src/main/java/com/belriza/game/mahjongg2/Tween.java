/*
 * Moves value from start toward end on a background thread that wakes every interval milliseconds,
 * telling the listener on start, on each tick and on stop. resume starts the thread, and stop
 * clears the thread field, which makes run's loop exit; update ends the run by itself once value
 * reaches end.
 */
package com.belriza.game.mahjongg2;

public class Tween implements Runnable {
    public static int instanceCount = 0;
	public int id;
	public long start, end;
	public long value;
	public long interval;
	public boolean finished = false;
	public long lastTime;
	public volatile Thread thread;
	public TimerListener listener;
	
	public Tween(TimerListener listener) {
        instanceCount++;
        id = instanceCount;
		this.listener = listener;
		interval = 1000;
		start = 0;
	}
	
	public void finalize() {
		thread = null;
		listener = null;
	}
	
	public void fireStart() {
		if(listener != null)
			listener.onTimerStart(this);
	}
	
	public void fireStop() {
		if(listener != null)
			listener.onTimerStop(this);
	}
	
	public void fireTick() {
		if(listener != null)
			listener.onTimerTick(this);
	}
	
	public long getValue() {
		return value;
	}
	/**
	 * Progress is the fraction from start to end: start 0, end 1000, value 250 gives 0.25;
	 * counting down it is reversed, so start 1000, end 0, value 750 gives 1 - 0.25 = 0.75.
	 */
	public double getProgress() {
	    if (start<end)
            return Math.abs(1/((double)end-start)*((double)value-start));
	    else
            return 1-Math.abs((1/((double)end-start)*((double)value-start)));
	}
	
	public long getInterval() {
		return interval;
	}
	
	public long getStart() {
		return start;
	}
	
	public long getEnd() {
		return end;
	}
	
	

	public void reset() {
		finished = false;
		stop();
		value = start;
	}
	
	public void run() {
		Thread thisThread = Thread.currentThread();
		// The loop runs only while this thread is still the one stored in the field, so stop ends
		// it after its current sleep.
		while (thread == thisThread) {
			try {
				Thread.sleep(interval);
			} catch (InterruptedException e) {	}
            if (thread == thisThread) {
                update();
            }
		}
	}
    
	public void setValue(long value) {
		this.value = value;
	}
	
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setStart(long start) {
		this.start = start;
	}
	public void setEnd(long end) {
		this.end = end;
	}
	public void resume() {
		if(thread == null && listener != null) {
			lastTime = System.currentTimeMillis();
			thread = new Thread(this);
	        thread.start();
			finished = false;
			fireStart();
		}
	}
	
	public void stop() {
		if(thread != null) {
            thread = null;
			fireStop();
		}
	}
	
	public boolean isFinished() {
		return finished;
	}
	
	public void update() {
		if(listener == null) {
			finished = false;
			stop();
			return;
		}
		long now = System.currentTimeMillis();;
		// Each tick moves value by the elapsed time but never less than interval; a 1300 ms gap at
		// interval 1000 moves value 1300 toward end.
		long tdiff = now - lastTime;
		lastTime = now;
		if (tdiff<0){
            // clock went backwards: jump straight to the end
            value = end;
            if (start==end) throw new RuntimeException();
        }else{
            if (tdiff<interval)
                tdiff = interval;
            value += start<=end?tdiff:-tdiff;
            finished = false;
            fireTick();
        }
        // In either direction, once end is reached value is clamped to it, finished is set and the
        // thread is stopped.
        if (start<=end?(value>=end):(value<=end)) {
            value = end;
            finished =  true;
            stop();
        }
	}
}

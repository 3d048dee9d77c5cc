package com.belriza.game.mahjongg2;

/**
 * The ticker: a thread that calls onPress (one update tick) and then onRelease (one frame) on its
 * callback, ticksPerSecond times a second. It counts both per second for the timing bar.
 */
public class GameObject implements Runnable
{
	public Callback callback;
	public int ticksPerSecond;
	public volatile Thread thread;
	public int paintCount;
	public int updateCount;
	public float frameRate;
	public float updateRate;
	private int framesThisSecond;
	private int updatesThisSecond;
	private long secondStart;

	public GameObject(Callback callback, int ticksPerSecond)
	{
		this.callback = callback;
		this.ticksPerSecond = ticksPerSecond;
		thread = new Thread(this, "ticker");
		thread.setDaemon(true);
		thread.start();
	}

	public void run()
	{
		long delay = 1000 / ticksPerSecond;
		long next = System.currentTimeMillis();
		secondStart = next;
		while (thread == Thread.currentThread())
		{
			tick();
			next += delay;
			long wait = next - System.currentTimeMillis();
			if (wait < 0)
				next = System.currentTimeMillis();
			else
			{
				try
				{
					Thread.sleep(wait);
				}
				catch (InterruptedException e)
				{
				}
			}
		}
	}

	/** One update and one frame. */
	public void tick()
	{
		callback.onPress(this);
		updateCount++;
		updatesThisSecond++;
		callback.onRelease(this);
		paintCount++;
		framesThisSecond++;
		long now = System.currentTimeMillis();
		if (now - secondStart >= 1000)
		{
			frameRate = framesThisSecond * 1000f / (now - secondStart);
			updateRate = updatesThisSecond * 1000f / (now - secondStart);
			framesThisSecond = 0;
			updatesThisSecond = 0;
			secondStart = now;
		}
	}

	public float getFrameRate()
	{
		return frameRate;
	}

	public float getUpdateRate()
	{
		return updateRate;
	}

	/** Restarts the counts, as a screen is entered. */
	public void updateSprites()
	{
		paintCount = 0;
		updateCount = 0;
	}

	public int getPaintCount()
	{
		return paintCount;
	}

	public void dispose()
	{
		thread = null;
	}
}

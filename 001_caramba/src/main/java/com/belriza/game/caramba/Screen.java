package com.belriza.game.caramba;

/**
 * Game loop base. Each tick tells the listener to step the scene; each batch of ticks
 * (onTicked) tells it to repaint. Tick and frame rates are measured per second.
 */
public class Screen
{
	public int tickCount;
	/** Ticks between two checks of the measured rate. */
	public int tickInterval = 50;
	private Stoppable listener;
	private boolean active = true;
	private long periodStart = System.currentTimeMillis();
	private int periodTicks;
	private int periodFrames;
	private float tickRate;
	private float frameRate;

	public void setListener(Stoppable listener)
	{
		this.listener = listener;
	}

	public boolean isActive()
	{
		return active;
	}

	public void tick()
	{
		if (!active)
			return;
		tickCount++;
		periodTicks++;
		measure();
		if (listener != null)
			listener.onScreenChanged(this);
	}

	public void onTicked()
	{
		if (!active)
			return;
		periodFrames++;
		if (listener != null)
			listener.onScreenRepaint(this);
	}

	private void measure()
	{
		long now = System.currentTimeMillis();
		if (now - periodStart >= 1000)
		{
			float seconds = (now - periodStart) / 1000.0f;
			tickRate = periodTicks / seconds;
			frameRate = periodFrames / seconds;
			periodTicks = 0;
			periodFrames = 0;
			periodStart = now;
		}
	}

	/** The measured frame rate, compared by FrameTimer with its tick limit. */
	public float currentFrame()
	{
		return frameRate;
	}

	public float getFrameRate()
	{
		return frameRate;
	}

	public float getTickRate()
	{
		return tickRate;
	}

	public void stop()
	{
	}

	public void deactivate()
	{
		active = false;
		stop();
	}
}

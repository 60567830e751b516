/*
 * Holds hot word rotation timing, start delay and repeat interval in milliseconds, and whether
 * init starts rotation by itself.
 */
package com.fennelin.search.sdk.core;

public class RollParams
{
	private long delay;
	private long interval;

	private boolean autoRoll;

	public void setInterval(long interval) {
		this.interval = interval;
	}

	protected void setDelay(long delay) {
		this.delay = delay;
	}

	public void setAutoRoll(boolean autoRoll)
	{
		this.autoRoll = autoRoll;
	}

	{
		// Defaults: the first tick comes 100 ms after start, then one every 30 s, with auto start
		// on.
		delay = 100;
		interval = 30000;
		autoRoll = true;
	}

	long getDelay() {
		return delay;
	}

	long getInterval()
	{
		return interval;
	}

	boolean isAutoRoll()
	{
		return autoRoll;
	}
}

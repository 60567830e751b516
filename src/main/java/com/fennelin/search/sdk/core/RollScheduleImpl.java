/*
 * Runs hot word rotation on a java.util.Timer, calling the listener once per interval until the
 * roll is stopped or the activity is finishing.
 */
package com.fennelin.search.sdk.core;

import android.app.Activity;

import com.fennelin.search.sdk.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

class RollScheduleImpl implements RollSchedule
{
	private Timer timer;

	private OnScheduleListener onScheduleListener;
	private Activity mAct;
	private RollParams rollParams;

	public RollScheduleImpl(OnScheduleListener onScheduleListener,
			Activity act, RollParams rollParams) {
		this.onScheduleListener = onScheduleListener;
		this.mAct = act;
		this.rollParams = rollParams;
	}

	@Override
	public void startRoll() {

		// While a timer exists, repeated startRoll calls do nothing, so rotation never runs twice.
		if(timer == null)
		{
			timer = new Timer();
			timer.schedule(new IntervalTask(), rollParams.getDelay(), rollParams.getInterval());
		}
	}

	@Override
	public void stopRoll() {
		if(timer != null)
		{
			timer.cancel();
			// A cancelled Timer cannot schedule again, so clearing it lets the next startRoll
			// create a new one.
			timer = null;
		}
	}

	private class IntervalTask extends TimerTask
	{
		@Override
		public void run() {
			// Checked on every tick, so the timer stops itself once the activity is finishing,
			// without an explicit stopRoll.
			if(mAct.isFinishing())
			{
				LogUtil.debug("finishing");
				stopRoll();
			}
			else
			{
				onScheduleListener.onSchedule();
			}
		}
	}
}

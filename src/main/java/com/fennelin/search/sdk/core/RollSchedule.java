/*
 * Start and stop controls for hot word rotation, plus the callback that each tick invokes.
 */
package com.fennelin.search.sdk.core;

public interface RollSchedule {

	/**
	 * 停止轮播
	 */
	void stopRoll();
	/**
	 * 启动轮播
	 */
	void startRoll();

	public static interface OnScheduleListener
	{
		void onSchedule();
	}
}

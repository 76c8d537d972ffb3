package com.mj.domain.activity;

import java.util.TimerTask;

final class ExitTimerTask extends TimerTask
{
	final MainActivity activity;

	ExitTimerTask(MainActivity pActivity)
	{
		this.activity = pActivity;
	}

	/**
	 * Runs on the Timer's thread, which it ends. Once exitPending is cleared, the next back press
	 * only shows the hint again.
	 */
	public final void run()
	{
		this.activity.exitTimer.cancel();
		this.activity.exitPending = false;
	}
}

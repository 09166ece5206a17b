/*
 * Pushes playService's current position to the controls and reposts itself every 100 ms until it
 * is removed from the handler.
 */
package com.galdaro.visor.activities;

class ReaderUpdateTask
		implements Runnable
{

	final IPVDualPagerActivity activity;

	ReaderUpdateTask(IPVDualPagerActivity ipvdualpageractivity)
	{
		activity = ipvdualpageractivity;
	}

	@Override
	public void run()
	{
		activity.controlsView.updateProgress(IPVDualPagerActivity.playService.getCurrentPosition());
		activity.handler.postDelayed(this, 100L);
	}
}

/*
 * Refreshes the journal's current page, reaching the activity through the ReaderInitTask that
 * scheduled this task.
 */
package com.galdaro.visor.activities;

class ReaderDelayedTask
		implements Runnable
{

	final ReaderInitTask task;

	ReaderDelayedTask(ReaderInitTask readerinittask)
	{
		task = readerinittask;
	}

	@Override
	public void run()
	{
		task.activity.journal.refreshCurrentPage();
	}
}

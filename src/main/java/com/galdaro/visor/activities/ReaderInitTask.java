/*
 * Builds the reader view on the activity. A new ReaderJournal receives the issue and the activity
 * and becomes the content view; then the loading dialog is dismissed and a page refresh is
 * scheduled.
 */
package com.galdaro.visor.activities;

import com.galdaro.visor.fragments.LoadingDialogFragment;
import com.galdaro.visor.views.ReaderJournal;
import com.galdaro.visor.xml.objects.IssueItems;

class ReaderInitTask
		implements Runnable
{

	final IPVDualPagerActivity activity;
	final IssueItems issue;

	ReaderInitTask(IPVDualPagerActivity ipvdualpageractivity, IssueItems issueitems)
	{
		activity = ipvdualpageractivity;
		issue = issueitems;
	}

	@Override
	public void run()
	{
		activity.journal = new ReaderJournal(activity.getBaseContext());
		activity.journal.setIssue(issue);
		activity.journal.setActivity(activity);
		activity.setContentView(activity.journal);
		LoadingDialogFragment.dismissLoading(activity.getSupportFragmentManager());
		// The refresh waits 300 ms on the journal, which by then has been set as the content view.
		activity.journal.postDelayed(new ReaderDelayedTask(this), 300L);
	}
}

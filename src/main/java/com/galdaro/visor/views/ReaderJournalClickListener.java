/*
 * Click listener that shows the journal's cover flow.
 */
package com.galdaro.visor.views;

import android.view.View;

class ReaderJournalClickListener implements View.OnClickListener
{
	final ReaderJournal journal;

	ReaderJournalClickListener(ReaderJournal journal)
	{
		this.journal = journal;
	}

	public void onClick(View v)
	{
		this.journal.coverFlow.show();
	}
}

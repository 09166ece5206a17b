/*
 * Runnable that tells the journal's adapter that the stored page has changed.
 */
package com.galdaro.visor.views;

class ReaderJournalPageRunnable implements Runnable
{
	final ReaderJournal journal;
	final Integer page;

	ReaderJournalPageRunnable(ReaderJournal journal, Integer page)
	{
		this.journal = journal;
		this.page = page;
	}

	public void run()
	{
		this.journal.adapter.notifyPageChanged(this.page);
	}
}

/*
 * Runnable that makes the journal refresh its current page.
 */
package com.galdaro.visor.views;

class ReaderJournalRunnable implements Runnable
{
	final ReaderJournal journal;

	ReaderJournalRunnable(ReaderJournal journal)
	{
		this.journal = journal;
	}

	public void run()
	{
		this.journal.refreshCurrentPage();
	}

}

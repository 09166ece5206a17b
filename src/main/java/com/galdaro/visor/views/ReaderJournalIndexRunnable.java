/*
 * Runnable that selects the stored page index in the journal's cover flow when run.
 */
package com.galdaro.visor.views;

class ReaderJournalIndexRunnable implements Runnable
{
	final ReaderJournal journal;
	final Integer index;

	ReaderJournalIndexRunnable(ReaderJournal journal, Integer index)
	{
		this.journal = journal; this.index = index;
	}

	public void run()
	{
		this.journal.coverFlow.selectPage(this.index);
	}
}

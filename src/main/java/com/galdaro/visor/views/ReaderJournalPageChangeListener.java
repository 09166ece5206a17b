/*
 * Keeps the flow position in step with a horizontal pager of sections, each holding a vertical
 * pager. Selecting a section reports its grid point to the flow controller. When a drag settles in
 * a different section, the current page's position, revision and status are written to the flow
 * context, and the journal refreshes from the old section to the new one. currentSection is the
 * shared state between the dragging and idle events.
 */
package com.galdaro.visor.views;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.views.adapters.PageGroupProvider;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;

class ReaderJournalPageChangeListener implements ViewPager.OnPageChangeListener
{
	final ReaderJournal journal;

	ReaderJournalPageChangeListener(ReaderJournal journal)
	{
		this.journal = journal;
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{

	}

	public void onPageSelected(int position)
	{
		// The grid point pairs the section index with the page shown in that section's vertical
		// pager.
		GridPoint pageLocation = GridPoint.of(position, this.journal.adapter.getPager(position).getCurrentItem());
		IPVDualPagerActivity.getFlowController().positionOf(pageLocation);
	}

	public void onPageScrollStateChanged(int state)
	{
		// Only dragging and idle are handled; other states, such as settling, change nothing.
		switch (state)
		{
		// A drag records the section where it began; the idle state handles settling.
		case ViewPager.SCROLL_STATE_DRAGGING:
			this.journal.currentSection = this.journal.pager.getCurrentItem();
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// Settling back in the section where the drag began needs no refresh.
			if (this.journal.currentSection == this.journal.pager.getCurrentItem()) return;
			VerticalViewPager vp = this.journal.adapter.getPager(this.journal.pager.getCurrentItem());
			if (vp != null)
			{
				ViewGroup cv = ((PageGroupProvider) vp.getAdapter()).getViewAt(vp.getCurrentItem());
				if ((cv != null) && ((cv instanceof ViewPagerPage)))
				{
					ViewPagerPage pageView = (ViewPagerPage) cv;
					// With no sections the position is 0. Otherwise, when getNextPage is 0 the
					// vertical pager's index is used; if not, the horizontal index minus the page
					// count of the item owning this page is used, so index 7 with a count of 3
					// gives 4.
					if (this.journal.issue.getSections().size() == 0) {
						VisorApp.getFlowContext().setPosition(0);
					} else {
						// Page index relative to the start of its section
						int localIndex = this.journal.issue.getNextPage() == 0 ? vp.getCurrentItem()
								: this.journal.pager.getCurrentItem() - this.journal.issue.getItemByPage(pageView.applyZoom().getItemId().intValue()).getPageCount();
						VisorApp.getFlowContext().setPosition(localIndex);
					}
					// Revision takes the page id and status takes the page's item id.
					VisorApp.getFlowContext().setRevision(pageView.applyZoom().getId().intValue());
					VisorApp.getFlowContext().setStatus(pageView.applyZoom().getItemId().intValue());

				}
			}
			// The refresh runs even when no ViewPagerPage was found, and the new section is then
			// stored for the next settle.
			this.journal.refreshPage(this.journal.currentSection, this.journal.pager.getCurrentItem());

			this.journal.currentSection = this.journal.pager.getCurrentItem();
		}
	}
}

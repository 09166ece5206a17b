/*
 * Watches one vertical pager, the column at position in the horizontal reader, and reacts when the
 * visible row changes. Each selected page is reported to the flow controller and flow context
 * right away. Metrics, page tracking and render switching wait until a drag ends on a different
 * row. Those later steps run only for rendered pages, which are read back from the column's
 * PageGroupProvider.
 */
package com.galdaro.visor.views.adapters;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.galdaro.visor.activities.IPVDualPagerActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.metric.context.IssueItem;
import com.galdaro.visor.metric.context.IssuePage;
import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.views.ViewPagerPage;
import com.galdaro.visor.views.ViewPagerPageEmpty;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import com.galdaro.visor.xml.objects.Item;
import com.galdaro.visor.xml.objects.Page2;

class PdfPageChangeListener implements ViewPager.OnPageChangeListener {
	final ReaderPagerAdapter owner;
	final int position;
	final VerticalViewPager pager;
	/**
	 * The row shown when the current drag began; it is compared with the pager's row once
	 * scrolling goes idle.
	 */
	private int currentPage;
	
	PdfPageChangeListener(ReaderPagerAdapter pdfHorizontalPagerAdapter, int position, VerticalViewPager pager) {
		owner = pdfHorizontalPagerAdapter;
		this.position = position;
		this.pager = pager;
	}

	@Override
	public void onPageSelected(int position) {
		IPVDualPagerActivity.getFlowController().positionOf(GridPoint.of(this.position, position));
		VisorApp.getFlowContext().setPosition(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// For example, a drag starting on row 2 stores 2. If the pager comes to rest on row 3,
		// updatePage(2, 3) runs and 3 is stored, while a drag that snaps back to row 2 does
		// nothing. The settling state is ignored.
		switch (state) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			currentPage = pager.getCurrentItem();
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			// the vertical scroll settled on another page
			if (currentPage != pager.getCurrentItem()) {
				updatePage(currentPage, pager.getCurrentItem());
				currentPage = pager.getCurrentItem();
			}
			break;
		}
	}
	
	private void updatePage(int oldPage, int newPage) {
		PageGroupProvider vadapter = (PageGroupProvider) this.pager.getAdapter();
		ViewGroup view = vadapter.getViewAt(newPage);
		if (view != null && view instanceof ViewPagerPage) {
			IPVDualPagerActivity.sendPageVisitSummary();
			IPVDualPagerActivity.sendVisitPageEvent("normal");
            Item i = owner.pageSource.getItemByPage(((ViewPagerPage)view).applyZoom().getItemId());
            trackPageView((Page2) i.getPages().get(0), i);
			vadapter.stopRender(oldPage);
			try {
				vadapter.startRender(newPage);
			} catch (IllegalStateException e) {
			}
		} else if (view != null && view instanceof ViewPagerPageEmpty) {
		}
	}

    private void trackPageView(Page2 currentPdf, Item currentItem) {
        IssueItem item = new IssueItem(String.valueOf(currentItem.getId().intValue()), currentItem.getName(), currentItem.getSection());
        // Positions are sent as strings: the page's index within its item, the 1-based row, the
        // item's page count and the current row of the pager the owner stores for this column.
        int horizontalPosition = currentItem.getPages().indexOf(currentPdf);
        IssuePage pdfPage = new IssuePage(String.valueOf(currentPdf.getId().intValue()), currentPdf.getName(),
                String.valueOf(horizontalPosition), String.valueOf(pager.getCurrentItem()+1), String.valueOf(currentItem.getPageCount()),
                String.valueOf(((VerticalViewPager)owner.pageViews.get(position)).getCurrentItem()));
        VisorApp.getFlowManager().getContext().recordAction(item, pdfPage);
    }
}

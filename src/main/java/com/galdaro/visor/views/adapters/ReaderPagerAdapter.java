/*
 * Horizontal reader adapter in which every column is a VerticalViewPager backed by its own
 * PageGroupProvider, built from one page group of pageSource. Column providers are also indexed by
 * the item id of the group's first page, so notifyPageChanged can refresh a single column by item
 * id. pageViews indexes the column pagers by horizontal position. pendingPosition lets a caller
 * choose the starting row of the next column that is built.
 */
package com.galdaro.visor.views.adapters;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.galdaro.visor.navigation.GridPoint;
import com.galdaro.visor.util.DisplayUtils;
import fr.castorflex.android.verticalviewpager.VerticalViewPager;
import com.galdaro.visor.xml.objects.IssueItems;
import com.galdaro.visor.xml.objects.Page2;

import java.util.Hashtable;
import java.util.List;

public class ReaderPagerAdapter extends PagerAdapter {

	public static String TAG = "PDFHorizontalPagerAdapter";

	IssueItems pageSource;
    SparseArray pageViews;

	public int pendingPosition;
	/**
	 * Keyed by the item id of each column's first page, not by column position. Every access
	 * except clearAdapters is synchronized on the table.
	 */
	private Hashtable adapters;

	public ReaderPagerAdapter(IssueItems pageSource) {
		this.pageSource = pageSource;
        this.pageViews = new SparseArray();
		this.pendingPosition = 0;
		adapters = new Hashtable();
	}

	private void putAdapter(Integer positionInHorizontalAdapter, PageGroupProvider verticalAdapter) {
		if (positionInHorizontalAdapter != null) {
			synchronized (adapters) {
				adapters.put(positionInHorizontalAdapter, verticalAdapter);
			}
		}
	}

	private void removeAdapter(Integer positionInHorizontalAdapter) {
		if (positionInHorizontalAdapter != null) {
			synchronized (adapters) {
				adapters.remove(positionInHorizontalAdapter);
			}
		}
	}

	public boolean hasAdapter(Integer positionInHorizontalAdapter) {
		if (positionInHorizontalAdapter != null && adapters != null) {
			synchronized (adapters) {
				return adapters.containsKey(positionInHorizontalAdapter);
			}
		} else {
			return false;
		}
	}

	public void notifyPageChanged(Integer id) {
		if (id != null) {
			synchronized (adapters) {
				PageGroupProvider verticalAdapter = (PageGroupProvider) adapters.get(id);
				if (verticalAdapter != null) {
					verticalAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	public void clearAdapters() {
		adapters.clear();
        pageViews.clear();
	}

	public int getCount() {

		// The column count depends on the current screen orientation, so it can change after a
		// rotation.
		return pageSource.countPages(DisplayUtils.getOrientation());
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == (View) arg1;
	}

	@Override
	public int getItemPosition(Object object) {
		// always rebuild pages when the data set changes
		return POSITION_NONE;
	}

	/**
	 * Reverses instantiateItem. The tag stored on the VerticalViewPager is the item id used as the
	 * adapters key, and the column's page views and render observers are cleared before the pager
	 * leaves the container.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// drop the vertical adapter reference
		removeAdapter(((Integer) ((VerticalViewPager) object).getTag()).intValue());
		// clear page resources
		((PageGroupProvider) ((VerticalViewPager) object).getAdapter()).clearViews();
        pageViews.delete(position);
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		List pages = pageSource.getPageGroup(position);
		// pendingPosition is read into the grid point before it is reset below, so the new
		// column's render parameters start at the requested row.
		GridPoint renderParams = GridPoint.of(position, pendingPosition);
        PageGroupProvider vAdapter = new PageGroupProvider(pages,
                renderParams);

		putAdapter(((Page2) pages.get(0)).getItemId(), vAdapter);

        VerticalViewPager vvp = new VerticalViewPager(container.getContext());
		vvp.setTag(((Page2) pages.get(0)).getItemId());
		vvp.setAdapter(vAdapter);
		container.addView(vvp);

		if (pendingPosition != 0) {
			vvp.setCurrentItem(pendingPosition);
			pendingPosition = 0;
		}

		// The listener is attached only after the jump to the pending row, so that jump does not
		// trigger page tracking or render switching.
		vvp.setOnPageChangeListener(new PdfPageChangeListener(this, position, vvp));
		pendingPosition = 0;
        pageViews.put(position, vvp);
		return vvp;
	}

	public VerticalViewPager getPager(int position) {
		return (VerticalViewPager) pageViews.get(position);
	}
}

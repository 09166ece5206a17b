/*
 * Forwards both change and invalidation notifications from the adapter to the pager, which handles
 * them the same way by running dataSetChanged.
 */
package com.galdaro.visor.views.verticalviewpager;

import android.database.DataSetObserver;

class PagerDataSetObserver extends DataSetObserver {

	final VerticalViewPager pager;

	PagerDataSetObserver(VerticalViewPager v) {
		pager = v;
	}

	@Override
	public void onChanged() {
		pager.dataSetChanged();
	}

	@Override
	public void onInvalidated() {
		pager.dataSetChanged();
	}
}

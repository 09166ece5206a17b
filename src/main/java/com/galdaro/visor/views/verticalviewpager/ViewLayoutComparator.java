/*
 * Sorts pager child views by their pager layout params, so page views come before decor views, and
 * views within each group follow ascending position.
 */
package com.galdaro.visor.views.verticalviewpager;

import android.view.View;

import java.util.Comparator;

class ViewLayoutComparator implements Comparator {

	@Override
	public int compare(Object a, Object b) {
		return compareViews((View) a, (View) b);
	}

	public int compareViews(View a, View b) {
		final VerticalViewPager.LayoutParams alp = (VerticalViewPager.LayoutParams) a.getLayoutParams();
		final VerticalViewPager.LayoutParams blp = (VerticalViewPager.LayoutParams) b.getLayoutParams();
		if (alp.isDecor != blp.isDecor)
			return alp.isDecor ? 1 : -1;
		return alp.position - blp.position;
	}
}

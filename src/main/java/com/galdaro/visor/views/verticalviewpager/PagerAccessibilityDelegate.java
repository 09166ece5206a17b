/*
 * Reports the vertical pager to accessibility services under the VerticalViewPager class name and
 * lets them move it one page at a time. Node info advertises the forward and backward scroll
 * actions using the same bounds checks that performAccessibilityAction applies before it moves the
 * pager by one item.
 */
package com.galdaro.visor.views.verticalviewpager;

import android.os.Bundle;
import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

class PagerAccessibilityDelegate extends AccessibilityDelegateCompat {
	final VerticalViewPager pager;

	PagerAccessibilityDelegate(VerticalViewPager pager) {
		this.pager = pager;
	}

	@Override
	public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(host, event);
		event.setClassName(VerticalViewPager.class.getName());
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
		super.onInitializeAccessibilityNodeInfo(host, info);
		info.setClassName(VerticalViewPager.class.getName());
		// Scrollable only with two or more pages, so a null adapter or a single-page adapter is
		// not scrollable.
		info.setScrollable(pager.adapter != null && pager.adapter.getCount() > 1);
		// Forward is offered unless the pager is on the last page: with 3 pages, items 0 and 1
		// qualify but item 2 does not.
		if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < (pager.adapter.getCount() - 1)) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD);
		}
		// Backward needs an earlier page: with 3 pages, items 1 and 2 qualify but item 0 does not.
		if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
			info.addAction(AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD);
		}
	}

	@Override
	public boolean performAccessibilityAction(View host, int action, Bundle args) {
		// If the superclass handles the action, its result wins, and only unhandled actions move
		// the pager.
		if (super.performAccessibilityAction(host, action, args))
			return true;

		switch (action) {
		case AccessibilityNodeInfoCompat.ACTION_SCROLL_FORWARD: {
			if (pager.adapter != null && pager.currentItem >= 0 && pager.currentItem < (pager.adapter.getCount() - 1)) {
				pager.setCurrentItem(pager.currentItem + 1);
				return true;
			}
		}
			// An out-of-range forward request returns false here instead of falling through into
			// the backward case.
			return false;
		case AccessibilityNodeInfoCompat.ACTION_SCROLL_BACKWARD: {
			if (pager.adapter != null && pager.currentItem > 0 && pager.currentItem < pager.adapter.getCount()) {
				pager.setCurrentItem(pager.currentItem - 1);
				return true;
			}
		}
			return false;
		}
		return false;
	}
}

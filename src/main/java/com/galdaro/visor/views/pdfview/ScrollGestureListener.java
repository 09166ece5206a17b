/*
 * Gesture callbacks for IPVScrollView. A down stops any running fling and returns true, so the
 * detector keeps reporting the gesture. A scroll moves the view by distances limited through
 * limitScrollDelta, only on axes that overflow. A fling starts the shared Scroller with the
 * velocity negated and requests a frame, so computeScroll can step it.
 */
package com.galdaro.visor.views.pdfview;

import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
	final IPVScrollView view;

	ScrollGestureListener(IPVScrollView scrollView) {
		this.view = scrollView;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		view.scroller.forceFinished(true);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		boolean consumed = false;
		int scrollY = 0;
		if (view.hasVerticalOverflow()) {
			scrollY = view.limitScrollDelta((int) distanceY, view.getScrollY(), view.getHeight(), view.getChildAt(0).getHeight(), 0);
		}
		int scrollX = 0;
		if (view.hasHorizontalOverflow()) {
			scrollX = view.limitScrollDelta((int) distanceX, view.getScrollX(), view.getWidth(), view.getChildAt(0).getWidth(), 0);
		}

		if (scrollX != 0 || scrollY != 0) {
			view.scrollBy(scrollX, scrollY);
			consumed = true;
		}

		return consumed;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// The fling bounds run from 0 to the child's full size; computeScroll later clamps each
		// step to child minus container.
		view.scroller.fling(view.getScrollX(), view.getScrollY(), -(int) velocityX, -(int) velocityY, 0, view.getChildAt(0).getWidth(), 0,
                view.getChildAt(0).getHeight());
		ViewCompat.postInvalidateOnAnimation(view);
		return true;
	}
}

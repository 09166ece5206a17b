/*
 * A Scroller whose animations run for the duration given at construction, whatever duration the
 * caller passes, so every scroll it drives takes the same time.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

class FixedDurationScroller extends Scroller {

	final CustomViewPager pager;
	private int duration = 1000;

	public FixedDurationScroller(CustomViewPager pager, Context context, Interpolator interpolator, int duration) {
		super(context, interpolator);
		this.pager = pager;
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration argument is discarded in favour of the field.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}

}

package com.galdaro.visor.views.verticalviewpager;

/**
 * Runnable that is posted at the end of a scroll
 * to let the pager know that the scroll is finished
 */
class ScrollEndRunnable implements Runnable {
	final VerticalViewPager pager;

	ScrollEndRunnable(VerticalViewPager p) {
		pager = p;
	}

	/**
	 * State zero is reset before repopulating so the pager lays out pages as idle.
	 */
	@Override
	public void run() {
		pager.setScrollState(0);
		pager.populate();
	}
}

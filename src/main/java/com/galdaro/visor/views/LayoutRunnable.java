package com.galdaro.visor.views;

/**
 * Runnable that asks a HorizontalListView for another layout pass while it scrolls.
 */
class LayoutRunnable implements Runnable {
	private final HorizontalListView listView;

	LayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	@Override
	public void run() {
		listView.requestLayout();
	}
}

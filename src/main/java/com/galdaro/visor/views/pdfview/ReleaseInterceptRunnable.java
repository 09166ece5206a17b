/*
 * Lets the animated view's parent intercept touches again; PanAnimation posts it 100 ms after it
 * finishes.
 */
package com.galdaro.visor.views.pdfview;

class ReleaseInterceptRunnable implements Runnable {

	final PanAnimation animation;

	ReleaseInterceptRunnable(PanAnimation animation) {
		this.animation = animation;
	}

	@Override
	public void run() {
		animation.view.getParent().requestDisallowInterceptTouchEvent(false);
	}
}

/*
 * Grows gestureScale linearly from 1 to targetScale / view.scale over duration, redrawing and
 * reposting each frame, then calls finishLoad and clears scaling. Example: scale 2, target 3 and
 * half the time elapsed give 1.25; at the end it is 1.5, and 2 × 1.5 = 3.
 */
package com.galdaro.visor.views.pdfview;

import android.support.v4.view.ViewCompat;

class ZoomScaleAnimator implements Runnable {
	final IPVPDFZoomableView view;
	final float duration;
	final long startTime;
	final float targetScale;

	ZoomScaleAnimator(IPVPDFZoomableView header, float duration, long startTime, float targetScale) {
		this.view = header;
		this.duration = duration;
		this.startTime = startTime;
		this.targetScale = targetScale;
	}

	@Override
	public void run() {
		long current = System.currentTimeMillis();
		float elapsed = Math.min(duration, current - startTime);
		float delta = (targetScale / view.scale - 1f) * elapsed / duration;

		view.gestureScale = delta + 1f;
		if (elapsed < duration) {
			ViewCompat.postInvalidateOnAnimation(view);
			view.handler.post(this);
		} else {
			view.finishLoad();
			view.scaling = false;
		}
	}
}

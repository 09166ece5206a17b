/*
 * Animates zoom and pan toward targetRect, reposting itself on the view's handler until duration
 * has elapsed. Each frame sets gestureScale to 1 plus the eased fraction times scaleDelta. It
 * places the pan at the rect's scaled top-left, less a pivot share that shrinks to zero and less
 * the parent scroll. At the end it scrolls the parent to the final spot, calls finishLoad, and
 * posts ReleaseInterceptRunnable after 100 ms.
 */
package com.galdaro.visor.views.pdfview;

import android.graphics.Rect;

class PanAnimation implements Runnable {
	final IPVPDFZoomableView view;
	final float duration;
	final long startTime;
	final float scaleDelta;
	final float pivotX;
	final float pivotY;
	final Rect targetRect;

	PanAnimation(IPVPDFZoomableView header, float duration, long startTime, float scaleDelta, float pivotX, float pivotY, Rect targetRect) {
		this.view = header;
		this.duration = duration;
		this.startTime = startTime;
		this.scaleDelta = scaleDelta;
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.targetRect = targetRect;
	}

	@Override
	public void run() {
		long current = System.currentTimeMillis();
		// Elapsed time is clamped, so the last frame uses a fraction of exactly 1.
		float elapsed = Math.min(duration, current - startTime);
		float interpolation = view.interpolator.getInterpolation(elapsed / duration);
		view.gestureScale = 1f + (interpolation * scaleDelta);
		// Example: pivotX 200 at interpolation 0.25 gives dx 150, and dx reaches 0 at the end.
		float dx = pivotX - (pivotX * interpolation), dy = pivotY - (pivotY * interpolation);

		view.panX = (targetRect.left * view.gestureScale) - dx - view.getParentScrollX();
		view.panY = targetRect.top * view.gestureScale - dy - view.getParentScrollY();

		if (elapsed < duration) {
			view.invalidate();
			view.handler.post(this);
		} else {
			view.scrollingToRect = false;
			view.scrollParentTo((int) (view.panX + view.getParentScrollX()), (int) (view.panY + view.getParentScrollY()));
			view.finishLoad();

			view.handler.postDelayed(new ReleaseInterceptRunnable(this), 100);
		}
	}
}

/*
 * Mirrors a touch event across the pager's vertical centre line and returns it as a new event.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

/**
 * Refleja horizontalmente la coordenada x del evento.
 */
class HorizontalFlipTransform implements MotionEventTransform {

	final CustomViewPager pager;

	HorizontalFlipTransform(CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	@SuppressLint("Recycle")
	public MotionEvent transform(MotionEvent ev) {
		float result = ev.getX();
		// Example: with a width of 1000, x 200 gives (200 − 1000) × −1 = 800; y is left unchanged.
		result = (result - pager.getWidth()) * -1;
		return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), result, ev.getY(), ev.getMetaState());
	}

}

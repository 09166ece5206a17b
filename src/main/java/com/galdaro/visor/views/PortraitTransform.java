package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

/**
 * Intercambia los ejes del evento, invirtiendo el eje vertical y escalándolo a la anchura.
 */
class PortraitTransform implements MotionEventTransform {

	final CustomViewPager pager;

	PortraitTransform(CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	@SuppressLint("Recycle")
	public MotionEvent transform(MotionEvent ev) {
		// Maps y to x flipped and scaled, so y = height gives 0 and y = 0 gives width; e.g.
		// 800x1200 with y = 300 gives 600.
		float result = ev.getY();
		result = -1 * (result - pager.getHeight()) * ((float) pager.getWidth() / pager.getHeight());
		// The event comes from obtain, so the caller owns it and must recycle it.
		return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), result, ev.getX(), ev.getMetaState());
	}

}

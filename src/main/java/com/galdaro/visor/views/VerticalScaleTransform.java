/*
 * Builds a new touch event whose x is the original y rescaled from the pager's height to its
 * width, and whose y is the original x.
 */
package com.galdaro.visor.views;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

/**
 * Intercambia los ejes del evento, escalando la coordenada vertical a la anchura.
 */
class VerticalScaleTransform implements MotionEventTransform {

	final CustomViewPager pager;

	VerticalScaleTransform(CustomViewPager pager) {
		this.pager = pager;
	}

	@Override
	@SuppressLint("Recycle")
	public MotionEvent transform(MotionEvent ev) {
		float result = ev.getY();
		// Example: width 800, height 1200 and y 600 give 600 × 800 / 1200 = 400.
		result = result * ((float) pager.getWidth() / pager.getHeight());
		return MotionEvent.obtain(ev.getDownTime(), ev.getEventTime(), ev.getAction(), result, ev.getX(), ev.getMetaState());
	}

}

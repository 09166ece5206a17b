/*
 * Contract for mapping a touch event to a new, rewritten MotionEvent.
 */
package com.galdaro.visor.views;

import android.view.MotionEvent;

interface MotionEventTransform {

	MotionEvent transform(MotionEvent e);
}

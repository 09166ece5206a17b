/*
 * Dims the screen behind the cover flow and closes it when touched, but only while the cover
 * flow's interactive flag is set.
 */
package com.galdaro.visor.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * View semitransparente que cierra el coverFlow al tocarla.
 */
class CoverFlowOverlayView extends View {

	final CoverFlow coverFlow;

	public CoverFlowOverlayView(CoverFlow coverFlow, Context context) {
		super(context);
		this.coverFlow = coverFlow;
		setBackgroundColor(0x99000000);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		// Returning false when not interactive leaves the touch unconsumed, so it can reach the
		// views beneath.
		if (coverFlow.interactive) {
			coverFlow.hide();
			result = true;
		}
		return result;
	}
}

/*
 * Ease-out timing curve (t-1)^5+1, which maps 0 to 0, 1 to 1 and 0.5 to 0.96875.
 */
package com.galdaro.visor.views.verticalviewpager;

import android.view.animation.Interpolator;

final class QuinticEaseOutInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float input) {
		float i = input - 1;
		return i * i * i * i * i + 1;
	}
}

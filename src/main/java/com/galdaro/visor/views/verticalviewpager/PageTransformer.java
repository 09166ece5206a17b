package com.galdaro.visor.views.verticalviewpager;

import android.view.View;

public interface PageTransformer {
	/**
	 * Apply a property transformation to the given page.
	 *
	 * @param page
	 *            Apply the transformation to this page
	 * @param position
	 *            Position of the page relative to the current page.
	 */
	public void transformPage(View page, float position);
}

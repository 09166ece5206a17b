/*
 * Read-only access to a page's zoom, fit and pivot scales, size, pan offsets, base scale, page
 * view and host activity.
 */
package com.galdaro.visor.views;

import android.app.Activity;

public abstract interface ViewPagerPageHost
{
	public abstract float getZoom();

	public abstract float getFitScale();

	public abstract float getPivotScale();

	public abstract int getPageWidth();

	public abstract int getPageHeight();

	public abstract int getOffsetX();

	public abstract int getOffsetY();

	public abstract ViewPagerPage getPage();

	public abstract Activity getHostActivity();

	public abstract float getBaseScale();
}

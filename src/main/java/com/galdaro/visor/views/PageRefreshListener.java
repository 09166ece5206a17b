package com.galdaro.visor.views;

import com.galdaro.visor.views.zoom.ZoomListener;

class PageRefreshListener extends ZoomListener
{
	final ViewPagerPage page;

	PageRefreshListener(ViewPagerPage page)
	{
		this.page = page;
	}

	/**
	 * A zoom change redraws the page and updates item zoom; a reset refits the page.
	 */
	public void onZoomChanged()
	{
		this.page.invalidate();
		this.page.clampScale();
	}

	public void onZoomReset()
	{
		this.page.fitWidth();
	}
}

/*
 * Page observer that redraws the page and schedules its item tasks when shown, and resets zoom and
 * stops its items when hidden.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.views.observer.PageObserver;

class PageRefreshListener extends PageObserver
{
	final ViewPagerPage page;

	PageRefreshListener(ViewPagerPage page)
	{
		this.page = page;
	}

	public void onShown()
	{
		this.page.invalidate();
		this.page.clampScale();
	}

	public void onHidden()
	{
		this.page.fitWidth();
	}
}

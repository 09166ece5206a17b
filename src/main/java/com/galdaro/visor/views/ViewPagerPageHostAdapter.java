/*
 * Implements ViewPagerPageHost by reading a ViewPagerPage directly. Zoom is its current scale, fit
 * scale is its minimum scale, pivot scale is its previous scale, and the offsets are its pan
 * offsets.
 */
package com.galdaro.visor.views;

import android.app.Activity;

import com.galdaro.visor.activities.IPVDualPagerActivity;

class ViewPagerPageHostAdapter implements ViewPagerPageHost
{
	final ViewPagerPage page;

	ViewPagerPageHostAdapter(ViewPagerPage page)
	{
		this.page = page;
	}

	public float getFitScale()
	{
		return this.page.getMinScale();
	}

	public float getZoom()
	{
		return this.page.getScale();
	}

	public float getPivotScale()
	{
		return this.page.getPreviousScale();
	}

	public int getPageWidth()
	{
		return this.page.getWidth();
	}

	public int getPageHeight()
	{
		return this.page.getHeight();
	}

	public int getOffsetX()
	{
		return this.page.offsetX;
	}

	public int getOffsetY()
	{
		return this.page.offsetY;
	}

	public ViewPagerPage getPage()
	{
		return this.page;
	}

	public Activity getHostActivity()
	{
		// The activity comes from the IPVDualPagerActivity singleton, not from the page.
		return IPVDualPagerActivity.getInstance();
	}

	public float getBaseScale()
	{
		// Reads the page data width, so this fails once the page has been detached and pageData
		// nulled.
		return this.page.getPageScale(this.page.pageData.getWidth().intValue());
	}
}

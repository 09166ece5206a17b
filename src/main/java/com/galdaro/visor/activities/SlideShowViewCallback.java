/*
 * Supplies fixed page geometry to pages in the full-screen slideshow. Every scale is 1, the page
 * fills the display, both offsets are 0, there is no current page, and the host is the slideshow
 * activity.
 */
package com.galdaro.visor.activities;

import android.app.Activity;

import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.views.ViewPagerPage;
import com.galdaro.visor.views.ViewPagerPageHost;

class SlideShowViewCallback
		implements ViewPagerPageHost
{

	final IPVSlideShowFullScreen screen;

	SlideShowViewCallback(IPVSlideShowFullScreen ipvslideshowfullscreen)
	{
		screen = ipvslideshowfullscreen;
	}

	@Override
	public float getZoom()
	{
		return 1.0F;
	}

	@Override
	public float getFitScale()
	{
		return 1.0F;
	}

	@Override
	public float getPivotScale()
	{
		return 1.0F;
	}

	@Override
	public int getPageWidth()
	{
		// Width and height are read from DisplayUtils on each call, so they follow the current
		// display size.
		return DisplayUtils.getDisplayWidth();
	}

	@Override
	public int getPageHeight()
	{
		return DisplayUtils.getDisplayHeight();
	}

	@Override
	public int getOffsetY()
	{
		return 0;
	}

	@Override
	public int getOffsetX()
	{
		return 0;
	}

	@Override
	public ViewPagerPage getPage()
	{
		return null;
	}

	@Override
	public Activity getHostActivity()
	{
		return screen;
	}

	@Override
	public float getBaseScale()
	{
		return 1.0F;
	}
}

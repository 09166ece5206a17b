package com.galdaro.visor.views;

import android.widget.FrameLayout;

public class PageIndexLayoutParams extends FrameLayout.LayoutParams
{
	/**
	 * -1 means no page index assigned.
	 */
	public int pageIndex = -1;

	public PageIndexLayoutParams(int width, int height)
	{
		super(width, height);
		this.pageIndex = -1;
	}

	public PageIndexLayoutParams(int width, int height, int pageIndex)
	{
		super(width, height);
		this.pageIndex = pageIndex;
	}
}

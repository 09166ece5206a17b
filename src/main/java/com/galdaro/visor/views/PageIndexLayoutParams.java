/*
 * Frame layout params that carry an extra gravity value for the child. The two-argument
 * constructor leaves that value at -1.
 */
package com.galdaro.visor.views;

import android.widget.FrameLayout;

public class PageIndexLayoutParams extends FrameLayout.LayoutParams
{
	/**
	 * Gravity flags for the child, or -1 for none.
	 */
	public int childGravity = -1;

	public PageIndexLayoutParams(int width, int height)
	{
		super(width, height);
		this.childGravity = -1;
	}

	public PageIndexLayoutParams(int width, int height, int childGravity)
	{
		super(width, height);
		this.childGravity = childGravity;
	}
}

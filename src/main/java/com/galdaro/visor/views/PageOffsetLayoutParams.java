/*
 * Frame layout params with a child offset, which ViewPagerPage scales together with the child's
 * size.
 */
package com.galdaro.visor.views;

import android.widget.FrameLayout;

public class PageOffsetLayoutParams extends FrameLayout.LayoutParams
{
	public int offsetX;
	public int offsetY;

	public PageOffsetLayoutParams(int width, int height, int x, int y)
	{
		super(width, height);
		this.offsetX = x;
		this.offsetY = y;
	}
}

/*
 * An indexed, labelled rectangle on a page; setBounds builds a new Rect on each call, and
 * getBounds returns null until it is first called.
 */
package com.galdaro.visor.xml.objects;

import android.graphics.Rect;

public class PageArea
{
	private int index;
	private String label;
	private Rect bounds;

	public Rect getBounds()
	{
		return bounds;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setBounds(int left, int top, int right, int bottom)
	{
		bounds = new Rect(left, top, right, bottom);
	}

}

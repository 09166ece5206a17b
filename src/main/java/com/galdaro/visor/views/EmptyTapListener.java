/*
 * Callback fired when a tap on a page hits no static item.
 */
package com.galdaro.visor.views;

public abstract interface EmptyTapListener
{
	public abstract void onEmptyTap();
}

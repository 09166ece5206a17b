/*
 * Runnable that starts the primary load of a page item view.
 */
package com.galdaro.visor.views;

class PageItemRunnable implements Runnable
{
	final PageItemView pageItem;

	PageItemRunnable(PageItemView pageItem)
	{
		this.pageItem = pageItem;
	}

	public void run()
	{
		pageItem.runLoadPrimary();
	}

}

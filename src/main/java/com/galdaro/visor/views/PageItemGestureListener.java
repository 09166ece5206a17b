package com.galdaro.visor.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galdaro.visor.xml.objects.PageItem;

import java.util.List;

class PageItemGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final PageItemView pageItem;

	PageItemGestureListener(PageItemView pageItemView)
	{
		this.pageItem = pageItemView;
	}

	/**
	 * The gesture is tracked only while the item accepts touch.
	 */
	public boolean onDown(MotionEvent e)
	{
		return pageItem.isTouchEnabled();
	}

	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		double scale = this.pageItem.host.getBaseScale();
		// View to page units: x 300 at zoom 2 and base scale 0.5 gives 300.
		int touchX = (int) (e.getX() / this.pageItem.host.getZoom() / scale);
		int touchY = (int) (e.getY() / this.pageItem.host.getZoom() / scale);
		PageItem item;
		List items = this.pageItem.itemData.getSubItems();
		if (!items.isEmpty())
		{
			// Topmost item first
			for (int i = items.size() - 1; i > -1; i--)
			{
				item = (PageItem) items.get(i);
				if (item.hitTest(touchX, touchY) != null)
				{
					item.onPageShown(this.pageItem.host.getPage());
					return true;
				}
			}
		}
		// A missed tap clears the selection and reports the tap as unhandled.
		this.pageItem.clearSelection();
		PageItemView.handleMissedTap(this.pageItem);

		return false;
	}
}

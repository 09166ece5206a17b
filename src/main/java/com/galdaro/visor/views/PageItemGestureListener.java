/*
 * Handles gestures for a page item view. A confirmed tap goes to the topmost static child it hits;
 * otherwise the item handles the tap itself and starts its secondary load.
 */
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

	public boolean onDown(MotionEvent e)
	{
		// Its result becomes the detector's answer for the down, so downs count as handled only
		// while the item can interact.
		return pageItem.canInteract();
	}

	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		double scale = this.pageItem.pageScale.getBaseScale();
		// Converts the touch point to unscaled units without subtracting any offset: x 300 at zoom
		// 2 and base scale 1.5 gives 100.
		int touchX = (int) (e.getX() / this.pageItem.pageScale.getZoom() / scale);
		int touchY = (int) (e.getY() / this.pageItem.pageScale.getZoom() / scale);
		PageItem item;
		List items = this.pageItem.page.getStaticChildren();
		if (!items.isEmpty())
		{
			// Topmost item first
			for (int i = items.size() - 1; i > -1; i--)
			{
				item = (PageItem) items.get(i);
				if (item.hitTest(touchX, touchY) != null)
				{
					item.onPageShown(this.pageItem.pageScale.getPage());
					return true;
				}
			}
		}
		// Reached when the list is empty or nothing was hit, and the tap is then reported as
		// unhandled.
		this.pageItem.handleTap();
		this.pageItem.runLoadSecondary();

		return false;
	}
}

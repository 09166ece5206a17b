/*
 * Gesture handling for a ViewPagerPage. A confirmed tap goes to the topmost static item under it
 * or, failing that, to every empty-tap listener. A double tap zooms out when zoomed, or else zooms
 * into the smallest art-link area under the tap or onto the tap point. A long press sets the
 * fitted and zoomed flags that the page's onTouchEvent clears on release.
 */
package com.galdaro.visor.views;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.galdaro.visor.xml.objects.ArtLink;
import com.galdaro.visor.xml.objects.PageItem;

import java.util.List;
import java.util.Vector;

class ViewPagerPageGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final ViewPagerPage page;

	ViewPagerPageGestureListener(ViewPagerPage page)
	{
		this.page = page;
	}

	public boolean onDown(MotionEvent e)
	{
		// Claiming every down keeps the detector tracking the gesture, so taps and double taps can
		// be recognised.
		return true;
	}

	public boolean onDoubleTap(MotionEvent e)
	{
		float baseScale = this.page.getPageScale(this.page.pageData.getWidth().intValue());
		// When not at minScale, the double tap animates back to minScale around the tap point.
		if (this.page.getScale() != this.page.minScale)
		{
			float top = e.getX();
			float left = e.getY();

			this.page.animateZoom(this.page.minScale, top, left, 1.0F);
		}
		else
		{
			// Converts the tap to page units: x 500 with offset 100, scale 1 and base scale 2
			// gives 200.
			int eventX = (int) ((e.getX() - this.page.offsetX) / this.page.getScale() / baseScale);
			int eventY = (int) ((e.getY() - this.page.offsetY) / this.page.getScale() / baseScale);
			// Despite its name, maxArea holds the smallest area found so far and starts at
			// Integer.MAX_VALUE, so the first hit always replaces it; ties keep the earlier link.
			int maxArea = Integer.MAX_VALUE;
			Rect maxRect = null;
			List artlinks = this.page.pageData.getItemsOfType(ArtLink.class);
			if (artlinks != null)
			{
				// Zoom to the smallest link area under the tap
				for (PageItem i : (List<PageItem>) artlinks)
				{
					Rect r = ((ArtLink) i).findSmallestRectAt(eventX, eventY);
					int curArea;
					if ((r == null) || ((curArea = r.width() * r.height()) >= maxArea))
					{
						continue;
					}
					maxArea = curArea;
					maxRect = r;
				}
				if (maxRect != null)
				{
					// Converts the chosen rect back to view pixels using scale times base scale,
					// without adding the pan offset.
					Rect area = new Rect(maxRect);
					area.left = (int) (area.left * (this.page.getScale() * baseScale));
					area.right = (int) (area.right * (this.page.getScale() * baseScale));
					area.top = (int) (area.top * (this.page.getScale() * baseScale));
					area.bottom = (int) (area.bottom * (this.page.getScale() * baseScale));

					this.page.zoomToRect(area, 300.0F);
					return true;
				}
			}
			// With no art links or no hit, the zoom centres on the raw tap point.
			int x = (int) e.getX();
			int y = (int) e.getY();

			this.page.zoomToPoint(new Point(x, y), 300.0F);
		}
		return true;
	}

	/**
	 * Scans from the last item to the first and returns the first one hit, so later items win; an
	 * empty list or no hit gives null.
	 */
	private PageItem findTopItem(List items, int x, int y)
	{
		if (!items.isEmpty())
		{
			for (int i = items.size() - 1; i > -1; i--)
			{
				PageItem pageItem = (PageItem) items.get(i);
				if (pageItem.hitTest(x, y) != null)
				{
					return pageItem;
				}
			}
		}
		return null;
	}

	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		double baseScale = this.page.getPageScale(this.page.pageData.getWidth().intValue());
		// Same conversion as in onDoubleTap, but read from the scale field rather than getScale.
		int touchX = (int) ((e.getX() - this.page.offsetX) / this.page.scale / baseScale);
		int touchY = (int) ((e.getY() - this.page.offsetY) / this.page.scale / baseScale);
		PageItem pageItem = findTopItem(this.page.pageData.getStaticItems(), touchX, touchY);
		if (pageItem != null)
		{
			pageItem.onPageShown(this.page);
		}
		else
		{
			// Every registered listener is told in insertion order; with none registered, the tap
			// does nothing.
			for (EmptyTapListener listener : (Vector<EmptyTapListener>) this.page.tapListeners)
			{
				listener.onEmptyTap();
			}
		}
		return true;
	}

	public void onLongPress(MotionEvent e)
	{
		this.page.pageFitted = true;
		this.page.zoomed = true;
		this.page.invalidate();
	}
}

/*
 * Builds the views for a list of page items and attaches them either to a pager page or to another
 * item view. Each item is asked to create its own view, and an item whose creation throws
 * ViewException is skipped without any further handling. An item that returns no view but has its
 * show-icon flag set is turned into a rectangle built from its position and region size. That
 * rectangle is then passed on as an overlay or a spot.
 */
package com.galdaro.visor.views;

import android.graphics.Rect;

import com.galdaro.visor.views.pageitems.ViewException;
import com.galdaro.visor.xml.objects.PageItem;

import java.util.List;

public class PageItemLoader
{
	  public static void addItemsToPager(ViewPagerPage pageView, List<PageItem> items, ViewPagerPageHost host)
	  {
	    // One Rect is created per call, and each icon-only item overwrites its four edges before
	    // it is handed on.
	    Rect pubCtx = new Rect();
	    for (PageItem item : items)
	    {
	      PageItemView itemView;
	      try
	      {
	        itemView = item.createView(pageView.getContext(), host);
	      }
	      catch (ViewException e)
	      {
	        continue;
	      }

	      if (itemView != null) {
	        pageView.addScaledView(itemView);
	      }
	      else if (item.getShowIcon())
	      {
	        // The right and bottom edges are the left and top edges plus the region size. For
	        // example, left 10 with region width 200 gives right 210.
	        pubCtx.left = item.getLeft();
	        pubCtx.top = item.getTop();
	        pubCtx.right = (pubCtx.left + item.getRegionWidth().intValue());
	        pubCtx.bottom = (pubCtx.top + item.getRegionHeight().intValue());

	        // Unlike addItemsToView, the overlay is added only when the item names an icon.
	        if (item.getIconName() != null) {
	          pageView.addOverlay(pubCtx, item.getIconPos().intValue(), item.getIconName());
	        }
	      }
	    }
	  }

	  /**
	   * Walks the items the same way as addItemsToPager, but it attaches views with addView and
	   * icon regions with addSpot, whatever the icon name is.
	   */
	  public static void addItemsToView(PageItemView view, List<PageItem> items, ViewPagerPageHost host)
	  {
	    Rect pubCtx = new Rect();
	    for (PageItem item : items)
	    {
	      PageItemView itemView;
	      try {
	        itemView = item.createView(view.getContext(), host);
	      }
	      catch (ViewException e)
	      {
	        continue;
	      }

	      if (itemView != null) {
	        view.addView(itemView);
	      }
	      else if (item.getShowIcon())
	      {
	        pubCtx.left = item.getLeft();
	        pubCtx.top = item.getTop();
	        pubCtx.right = (pubCtx.left + item.getRegionWidth().intValue());
	        pubCtx.bottom = (pubCtx.top + item.getRegionHeight().intValue());

	        view.addSpot(pubCtx, item.getIconPos().intValue(), item.getIconName());
	      }
	    }
	  }
}

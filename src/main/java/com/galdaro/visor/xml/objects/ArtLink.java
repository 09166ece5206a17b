/*
 * Models a link made of one or more rectangular page regions that opens a local web page. Regions
 * are added one at a time through addRect, which keeps three structures in step: the rect list, a
 * union bounding box, and a map from right edge to rects. hitTest and findSmallestRectAt use the
 * bounding box as a quick reject and the right-edge map to skip rects lying wholly left of the
 * point. When the page is shown, onPageShown resolves href against the current page root and, if
 * that file exists, starts WebActivity for it with the link's id and articles as extras.
 */
package com.galdaro.visor.xml.objects;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;

import com.galdaro.visor.activities.WebActivity;
import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.Logger;
import com.galdaro.visor.views.ViewPagerPage;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Link from one or more page regions to a local web resource.
 */
public class ArtLink extends PageItem implements Serializable
{
	private List				rects				= new ArrayList();
	private Rect				bounds				= null;
	/**
	 * Used to accelerate hit testing. A rect such as (35, 45, 55, 65) will have an entry with right = 55.
	 */
	private SortedMap			rectsByRight		= new TreeMap();

	private String				href;
	private String				id;
	/**
	 * These four strings are only stored and echoed by toString; the regions used for hit testing
	 * come from addRect.
	 */
	private String				bottom;
	private String				left;
	private String				right;
	private String				top;

	public String getHref()
	{
		return href;
	}

	public void setHref(String href)
	{
		this.href = href;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setBottom(String bottom)
	{
		this.bottom = bottom;
	}

	public void setLeft(String left)
	{
		this.left = left;
	}

	public void setRight(String right)
	{
		this.right = right;
	}

	public void setTop(String top)
	{
		this.top = top;
	}

	@Override
	public String getIconName()
	{
		return null;
	}

	@Override
	public List getBounds()
	{
		return rects;
	}

	/**
	 * Parses the four strings as left, top, width and height; e.g. "10", "20", "30", "40" yields
	 * Rect(10, 20, 40, 60) filed under right edge 40. A non-numeric or null argument throws
	 * NumberFormatException before anything is stored, so a false return leaves the link
	 * unchanged.
	 */
	public boolean addRect(String l, String t, String w, String h)
	{
		try
		{
			int left = Integer.valueOf(l);
			int top = Integer.valueOf(t);
			int width = Integer.valueOf(w);
			int height = Integer.valueOf(h);
			Rect rect = new Rect(left, top, left + width, top + height);
			rects.add(rect);
			// merge rect to bounds
			if (bounds == null)
			{
				bounds = new Rect(left, top, left + width, top + height);
			}
			else
			{
				// Grows the bounding box to the union of all rects added so far.
				bounds.left = Math.min(bounds.left, left);
				bounds.top = Math.min(bounds.top, top);
				bounds.right = Math.max(bounds.right, left + width);
				bounds.bottom = Math.max(bounds.bottom, top + height);
			}
			// add rect to the map by right side
			List list = (List) rectsByRight.get(left + width);
			// Several rects can share a right edge, so each key maps to a list of rects.
			if (list == null)
			{
				list = new ArrayList();
				rectsByRight.put(left + width, list);
			}
			list.add(rect);

			return true;
		}
		catch (NumberFormatException error)
		{
			return false;
		}
	}

	@Override
	public Rect hitTest(int x, int y)
	{
		if (bounds.contains(x, y)) // be quick if not inside the bounds
		{
			// iterate over lists of rects with right side >= x
			SortedMap greaterCallRight = rectsByRight.tailMap(x);
			for (Iterator i = greaterCallRight.values().iterator(); i.hasNext();)
			{
				List list = (List) i.next();
				for (Iterator j = list.iterator(); j.hasNext();)
				{
					Rect linkRect = (Rect) j.next();
					if (linkRect.contains(x, y))
					{
						return linkRect;
					}
				}
			}
		}

		return null;
	}

	/**
	 * find the smallest rect of those which contain x,y
	 */
	public Rect findSmallestRectAt(int x, int y)
	{
		Rect result = null;
		int smallestRectSize = Integer.MAX_VALUE; // we will make rects smaller than this

		if (bounds.contains(x, y)) // be quick if not inside the bounds
		{
			// iterate over lists of rects with right side >= x, looking for a candidate rect
			SortedMap greaterCallRight = rectsByRight.tailMap(x);
			for (Iterator i = greaterCallRight.values().iterator(); i.hasNext();)
			{
				List list = (List) i.next();
				for (Iterator j = list.iterator(); j.hasNext();)
				{
					Rect linkRect = (Rect) j.next();
					if (linkRect.contains(x, y))
					{
						int rectSize = linkRect.width() * linkRect.height();
						// Strict less-than keeps the first rect found among those of equal area.
						if (rectSize < smallestRectSize)
						{
							smallestRectSize = rectSize;
							result = linkRect;
						}
					}
				}
			}
		}

		return result;
	}

	@Override
	public void onPageShown(ViewPagerPage page)
	{
		Activity activity = page.getDocument();
		String rootPath = VisorApp.getInstance().flowManager.getContext().getPageUrl();
		String localPath = rootPath + getHref();

		File file = new File(localPath);

		if (!file.exists())
		{
			Logger.logInfo("ArtLink", "No existe el recurso ArtLink: " + localPath);
		}
		else
		{
			Intent webIntent = new Intent(activity, WebActivity.class);
			webIntent.putExtra("uri_web", "file://" + localPath);
			webIntent.putExtra("fromartLink", true);
			webIntent.putExtra("id_artlink", this.getId());
			webIntent.putExtra("artlink", getArticles());
			webIntent.putExtra("pageItemId", String.valueOf(getId()));

			activity.startActivity(webIntent);
		}
	}

	@Override
	public String toString()
	{
		String out = "ArtLink href[" + href + "] id[" + id + "] showicon[" + showIcon + "] b[" + bottom + "] l[" + left + "] r[" + right + "] t[" + top + "]\n";
		if (rects != null)
		{
			Iterator iterator = rects.iterator();

			while (iterator.hasNext())
			{
				Object rect = iterator.next();
				out += ((Rect) rect).toString() + "\n";
			}
		}
		return out;
	}
}

/*
 * Base of every item placed on a page: it holds a rectangle region, icon and autoplay settings
 * whose setters ignore null, a list of child items and an article cache. Children go both into a
 * plain list and into a PageItemIndex, which keeps overlays out of the static children. Subclasses
 * supply the icon name and may replace isOverlay, createView, onPageShown and the article and
 * item-id lookups, whose defaults here do nothing or return null or empty.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;
import android.graphics.Rect;

import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPage;
import com.galdaro.visor.views.ViewPagerPageHost;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class PageItem implements Serializable {
		
	protected Rect region;
	
	protected Boolean showIcon;
	
	protected Integer autoplay;
	
	protected Integer startAfter;
	
	protected Integer iconPos;

	/**
	 * Every child in insertion order, overlays included; registry holds the same children split by
	 * kind.
	 */
	private List children;
	
	private PageItemIndex registry;

	/**
	 * Shared zero-length result, returned instead of null when no articles are set.
	 */
	protected static final Article[] EMPTY_ARTICLES = new Article[0];
	
	protected int[] itemIds;
	
	protected Article[] articles;


	public int[] getItemIds() {
		return itemIds;
	}

	public void setItemIds(int[] itemIds) {
		this.itemIds = itemIds;
	}

	/**
	 * Autoplay, icon position and start delay start at 0 and the icon is hidden, so later null
	 * values from the setters keep these defaults.
	 */
	public PageItem() {
		region = new Rect();
		this.setAutoplay(0);
		this.setShowIcon(false);
		this.setIconPos(0);
		this.setStartAfter(0);
		children = new ArrayList();
		registry = new PageItemIndex();
	}

	/**
	 * Sets the region of this item from its position and size.
	 * 
	 * @param left
	 * @param top
	 * @param width
	 * @param height
	 */
	public void setRegion(Integer left, Integer top, Integer width, Integer height) {
		// Converts position and size to Rect edges: left 10, top 20, width 30 and height 40 give
		// right 40 and bottom 60; any null argument throws on unboxing.
		region = new Rect(left.intValue(), top.intValue(), left.intValue() + width.intValue(), top.intValue() + height.intValue());
	}
	
	public Integer getLeft() {
		return Integer.valueOf(region.left);
	}
	
	public Integer getTop() {
		return Integer.valueOf(region.top);
	}
	
	public Integer getRegionWidth() {
		return Integer.valueOf(region.right - region.left);
	}
	
	public Integer getRegionHeight() {
		return Integer.valueOf(region.bottom - region.top);
	}
	
	/**
	 * @return the showicon
	 */
	public Boolean getShowIcon() {
		return showIcon;
	}
	
	public abstract String getIconName();
	
	public List getChildren() {
		return children;
	}
	
	public List getStaticChildren() {
		return registry.getItems();
	}
	
	public boolean hasStaticChildren() {
		return !getStaticChildren().isEmpty();
	}
	
	/**
	 * @return the autoplay
	 */
	public Integer getAutoplay() {
		return autoplay;
	}	
	/**
	 * @return the startafter
	 */
	public Integer getStartAfter() {
		return startAfter;
	}
	

	public void setSmallIconPos() {
		// Only an exactly 48 by 48 region moves the icon to position 4; other sizes keep the
		// current position.
		if (region.width() == 48 && region.height() == 48) {
			setIconPos(4);
		}
	}
	
	
	public void addChild(PageItem child) {
		registry.add(child);
		children.add(child);
	}
	
	@Override
	public String toString() {
		return "PageItem [region=" + region + ", showIcon=" + showIcon
				+ ", autoplay=" + autoplay + ", startafter=" + startAfter
				+ ", iconpos=" + iconPos + "]";
	}
	
	public List getBounds() {
		List list = new ArrayList();
		list.add(region);
		return list;
	}
	
	public Rect hitTest(int x, int y) {
		// Rect.contains counts the left and top edges as inside but not the right and bottom ones.
		if (region != null && region.contains(x, y)) {
			return region;
		}
		return null;
	}
	
	public void onPageShown(ViewPagerPage host) {
	}
	
	
	/**
	 * Used to indicate that this page item is an overlay. Overlays are kept out of the
	 * static items of the page or item they are added to, but can still be looked up by type.
	 */
	public boolean isOverlay() {
		return false;
	}
	
	public PageItemView createView(Context context, ViewPagerPageHost host) {
		return null;
	}

	public void setArticles(Article[] articles) {
		this.articles = articles;
	}
	
	public Article[] getArticles() {
		return (articles != null) ? articles : EMPTY_ARTICLES;
	}

	public void setAutoplay(Integer autoplay) {
		if (autoplay != null) {
			this.autoplay = autoplay;
		}
	}

	public void setStartAfter(Integer startAfter) {
		if (startAfter != null) {
			this.startAfter = startAfter;
		}
	}
	
	public Integer getIconPos() {
		return iconPos;
	}

	public void setIconPos(Integer iconPos) {
		if (iconPos != null) {
			this.iconPos = iconPos;
		}
	}	

	public void setShowIcon(Boolean showIcon) {
		if (showIcon != null) {
			this.showIcon = showIcon;
		}
	}

}

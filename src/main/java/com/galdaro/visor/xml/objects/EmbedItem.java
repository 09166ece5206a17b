/*
 * Describes an embedded element with a source, a position and a size, shown through an EmbededView
 * as an overlay.
 */
package com.galdaro.visor.xml.objects;

import android.content.Context;

import com.galdaro.visor.views.PageItemView;
import com.galdaro.visor.views.ViewPagerPageHost;
import com.galdaro.visor.views.pageitems.EmbededView;

public class EmbedItem extends PageItem
{
	private Integer id; // id
	private String src;
	private Integer x; // x
	private Integer y; // y
	private Integer width; // width
	private Integer height; // height

	/**
	 * Starting all four at 0 gives getWidth and getHeight a value to unbox before the setters run.
	 */
	public EmbedItem() {
		setX(0);
		setY(0);
		setWidth(0);
		setHeight(0);
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getId() {
		// A missing id reads as 0.
		Integer ret;
		if (id == null) {
			ret = 0;
		} else {
			ret = id;
		}
		return ret;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	/**
	 * x and y are stored here but have no getter in this class.
	 */
	public void setX(Integer x) {
		this.x = x;
	}

	public void setY(Integer y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	@Override
	public PageItemView createView(Context context, ViewPagerPageHost page) {
		return new EmbededView(context, this, page);
	}

	// Overlay
	@Override
	public boolean isOverlay() {
		return true;
	}

	@Override
	public String getIconName() {
		return null;
	}
}

package com.galdaro.visor.xml.objects;

import android.util.SparseArray;

import java.util.LinkedList;
import java.util.List;

/**
 * A single page with its display settings and the items placed on it.
 */
public class Page2 {

	private String bgColor;
	private String fit;
	private String fontSize;
	private Integer width;
	private Integer height;
	private Integer id;
	private String name;
	private String pdf;
	private String thumb;
	private Boolean zoomable;
	/**
	 * Articles keyed by their id; a second article with the same id replaces the first.
	 */
	private SparseArray itemsById;
	private Integer itemId;
	private List items; 
	private PageItemIndex registry;
	
	public Page2() {
		itemsById = new SparseArray();
		// Holds every added item in insertion order, overlays included; registry keeps the static
		// ones apart.
		items = new LinkedList();
		registry = new PageItemIndex();
	}
	
	public void addArticle(Article article) {
		itemsById.put(article.getId(), article);
	}

	/**
	 * @return the backgroundcolor
	 */
	public String getBackgroundColor() {
		
		// Throws if the colour was never set, since only setBackgroundColor replaces null. A value
		// with a # anywhere in it is returned unchanged.
		if (bgColor.contains("#")) {
			return bgColor;
		}
		return "#"+bgColor;
	}
	
	/**
	 * @param backgroundcolor the backgroundcolor to set
	 */
	public void setBackgroundColor(String backgroundColor) {
		if (backgroundColor == null || backgroundColor.length() == 0) {
			// Null or empty input defaults to FFFFFF; the getter adds the #.
			this.bgColor = "FFFFFF";
		} else {
			this.bgColor = backgroundColor;
		}
	}
	
	/**
	 * @return the fit
	 */
	public String getFit() {
		return fit;
	}
	
	/**
	 * @param fit the fit to set
	 */
	public void setFit(String fit) {
		if (fit == null) {
			// Only null falls back to "none"; an empty string is kept.
			this.fit = "none";
		} else {
			this.fit = fit;
		}
	}
	
	/**
	 * @param fontsize the fontsize to set
	 */
	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}
	
	/**
	 * @return the width
	 */
	public Integer getWidth() {
		return width;
	}
	
	/**
	 * @param width the width to set
	 */
	public void setWidth(Integer width) {
		this.width = width;
	}
	
	/**
	 * @return the height
	 */
	public Integer getHeight() {
		return height;
	}
	
	/**
	 * @param height the height to set
	 */
	public void setHeight(Integer height) {
		this.height = height;
	}
	
	/**
	 * @return the id
	 */
	public Integer getId() {
		return id;
	}
	
	/**
	 * @param id the id to set
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	
	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @return the pdf
	 */
	public String getPdf() {
		return pdf;
	}
	
	/**
	 * @param pdf the pdf to set
	 */
	public void setPdf(String pdf) {
		this.pdf = pdf;
	}
	
	/**
	 * @return the thumbnail image
	 */
	public String getThumb() {
		return thumb;
	}
	
	/**
	 * @param thmb the thumbnail to set
	 */
	public void setThumb(String thumb) {
		if (thumb == null) {
			this.thumb = "";
		} else {
			this.thumb = thumb;
		}
	}
		
	public List getItems() {
		return items;
	}
	
	/**
	 * Static items are the items whose isOverlay returns false.
	 */
	public List getStaticItems() {
		return registry.getItems();
	}
	
	/**
	 * @param zoomable the zoomable to set
	 */
	public void setZoomable(Boolean zoomable) {
		if (zoomable == null) {
			// Null defaults to zoomable.
			this.zoomable = true;
		} else {
			this.zoomable = zoomable;
		}
	}
	
	public void addItem(PageItem item) {
		registry.add(item);
		items.add(item);
	}
	
	/**
	 * Returns null, not an empty list, when no item of that exact class was added; subclasses are
	 * not matched.
	 */
	public List getItemsOfType(Class type) {
		return registry.getItemsOfType(type);
	}
	
	public void setItemId(Integer id) {
		itemId = id;
	}
	
	public Integer getItemId() {
		return itemId;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality is by id only. A null id or a non-Page2 argument throws. hashCode is not
		// overridden.
		return getId().equals(((Page2)obj).getId());
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		for (PageItem item : (List<PageItem>) items) {
			sb.append(item);
			sb.append(",");
		}
		sb.append("]");
		return "Page [bckcolor=" + bgColor + ", fit=" + fit
				+ ", fsze=" + fontSize + ", width=" + width
				+ ", height=" + height + ", id=" + id + ", name=" + name
				+ ", pdf=" + pdf + ", thmb=" + thumb + ", zoomable="
				+ zoomable + ", mPageItems=" + sb.toString() + " itemId=" + itemId + " ]"; 
	}
	
	
}

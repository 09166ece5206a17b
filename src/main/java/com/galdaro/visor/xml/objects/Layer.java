/*
 * Groups object overlays into one page item and makes itself each overlay's layer. Its articles
 * are the union of the overlays' articles, and its item ids are derived from those articles; both
 * results are cached in the inherited fields on first call.
 */
package com.galdaro.visor.xml.objects;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Layer extends PageItem {
	
	private List<ObjectOverlay> objects;
	private Integer order;

	public Layer() {
		objects = new ArrayList<ObjectOverlay>();
	}
	
	/**
	 * @return the order
	 */
	public Integer getOrder() {
		// An unset order counts as 0.
		return (order == null) ? Integer.valueOf(0) : order;
	}

	/**
	 * @param order the order to set
	 */
	public void setOrder(Integer order) {
		this.order = order;
	}
	
	/**
	 * Adds this object to the layer. 
	 * @param o
	 */
	public void addObject(ObjectOverlay o) {
		o.setLayer(this);
		objects.add(o);
	}

	@Override
	public String getIconName() {
		return null;
	}
	
	@Override
	public String toString() {
		return "Layer [mObjects=" + objects + "]";
	}

	@Override
	public synchronized int[] getItemIds() {
		// With no objects the ids stay null; once filled they are never rebuilt.
		if (objects.size() > 0 && itemIds == null) {
			Article[] article = getArticles();
			itemIds = new int[article.length];
			for (int i=0; i<article.length; i++) {
				itemIds[i] = article[i].getId();
			}
		}
		return itemIds;
	}

	@Override
	public Article[] getArticles() {
		if (articles == null) {
			if (objects.size() == 0) {
				articles = EMPTY_ARTICLES;
			} else {
				// The set drops duplicate articles by their equals and hashCode, and the resulting
				// array order is unspecified.
				Set<Article> articleSet = new HashSet<Article>();
				for (ObjectOverlay overlay : objects) {
					Article[] articles = overlay.getArticles();					
					if (articles != null) {						
						for (Article article : articles) {
							articleSet.add(article);
						}
					} 
				}
				articles = new Article[articleSet.size()];
				articleSet.toArray(articles);
			}
		}
		return articles;
	}

	
}

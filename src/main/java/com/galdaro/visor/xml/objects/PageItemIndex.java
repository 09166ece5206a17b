/*
 * Indexes page items by their exact runtime class and splits them into overlays and static items,
 * keeping insertion order in both lists.
 */
package com.galdaro.visor.xml.objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PageItemIndex {

	private Map byType;
	private LinkedList items;
	private LinkedList overlays;
	
	public PageItemIndex() {
		byType = new HashMap();
		items = new LinkedList();
		overlays = new LinkedList();
	}
	
	/**
	 * Registers the item under its class and in either the overlay list or the static item list.
	 */
	public void add(PageItem item) {
		Class itemClass = item.getClass();
		List itemList = (List) byType.get(itemClass);
		if (itemList == null) {
			itemList = new ArrayList();
			byType.put(itemClass, itemList);
		}
		itemList.add(item);
		// isOverlay alone decides which of the two lists receives the item.
		if (item.isOverlay()) {
			overlays.add(item);
		} else {
			items.add(item);
		}
	}
	
	public List getItems() {
		return items;
	}
	
	public List getItemsOfType(Class clazz) {
		// Returns null for a class never added, and a superclass does not match entries stored
		// under a subclass.
		return (List) byType.get(clazz);
	}
}

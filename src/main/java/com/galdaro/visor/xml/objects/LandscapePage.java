/*
 * Holds an item's landscape pages and thumbnail name; getPage scans in insertion order and returns
 * the first page with the given id, or null.
 */
package com.galdaro.visor.xml.objects;

import java.util.ArrayList;
import java.util.List;

public class LandscapePage {

	private String thumb;
	private List<Page2> pages;
	
	public LandscapePage() {
		pages = new ArrayList<Page2>();
	}
	
	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public List<Page2> getPages() {
		return pages;
	}

	public void addPage(Page2 page) {
		this.pages.add(page);
	}
	
	public Page2 getPage(int id) {
		for (Page2 page : pages) {
			// Unboxes the page id, so a page with a null id throws.
			if (page.getId() == id) {
				return page;
			}
		}
		return null;
	}

	@Override
	public String toString() {
		return "LandscapePage [thmb=" + thumb + ", page=" + pages
				+ "]";
	}
	
}

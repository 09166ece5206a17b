/*
 * Keeps the items and attachments of an issue together with its navigation settings, and derives
 * the sections, page groups and page counts for the current orientation from those items. The
 * orientation is read from DisplayUtils.getOrientation() on every call. Sections, groups and
 * totals are each cached in a landscape field and a portrait field, filled on first use and never
 * cleared here, so all items should be added before getSections, getPageGroup or countPages runs.
 * A nextPage value of 0 for an orientation makes each item one step; any other value makes each
 * page one step.
 */
package com.galdaro.visor.xml.objects;

import android.text.TextUtils;

import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Orientation;

import java.util.ArrayList;
import java.util.List;

public class IssueItems {

	private Integer navModeH;
	private Integer navModeV;
	private Integer nextPageH;
	private Integer nextPageV;
	private List<Item> items = new ArrayList<Item>();
	private List<Attachment> entries = new ArrayList<Attachment>();
	List<Section> portraitSections = new ArrayList<Section>();
	List<Section> landscapeSections = new ArrayList<Section>();
	/**
	 * One single-page list per page, built lazily by getPageGroup.
	 */
	List<List<Page2>> landscapeGroups = new ArrayList<List<Page2>>();
	List<List<Page2>> portraitGroups = new ArrayList<List<Page2>>();
	/**
	 * -1 marks a total not yet computed by countPages.
	 */
	int portraitTotal = -1;
	int landscapeTotal = -1;
	private Integer totalSize = 0; 
	
	/**
	 * Both nav modes and both nextPage settings start at 1, so setters that receive null leave
	 * that per-page default in place.
	 */
	public IssueItems() {
		this.setNavModeH(Integer.valueOf(1));
		this.setNavModeV(Integer.valueOf(1));
		this.setNextPageH(Integer.valueOf(1));
		this.setNextPageV(Integer.valueOf(1));
	}
	
	public void addItem(Item item) {
		// Unboxes the item's size, so an item with a null size throws NullPointerException before
		// it is added.
		totalSize += item.getSize();
		items.add(item);
	}
	
	
	public void addEntry(Attachment entry) {
		entries.add(entry);
	}
	
	/**
	 * Matches the item id, not a page id; findItemContaining searches by page.
	 */
	public Item getItemByPage(int page) {
		for (Item i : getItems()) {
			if (i.getId().intValue() == page) {
				return i;	
			}
		}
		
		return null;
	}
	
	/**
	 * Returns the first item whose page list for the current orientation has a page with this id.
	 */
	public Item findItemContaining(final int pageNumber) {
		for (Item item : getItems()) {
			if (item.getPage(pageNumber, DisplayUtils.getOrientation()) != null) {
				return item;
			}
		}
		return null;
	}
	
	public List<Item> getItems() {
		return items;
	}
	
	public List<Attachment> getEntries() {
		return entries;
	}
	
	public int getNavModeH() {
		return navModeH.intValue();
	}
	
	public int getNavModeV() {
		return navModeV.intValue();
	}
	
	public int getNextPage() {
		return (DisplayUtils.getOrientation() == Orientation.LANDSCAPE) ? getNextPageH().intValue() : getNextPageV().intValue();
	}
	
	public Integer getNextPageH() {
		return nextPageH.intValue();
	}
	
	public Integer getNextPageV() {
		return nextPageV.intValue();
	}

	private List<Section> currentSections() {
		return DisplayUtils.getOrientation() == Orientation.LANDSCAPE  ? landscapeSections : portraitSections;
	}
	
	public List<Section> getSections() {
		List<Section> sections = currentSections();
		
		if (sections.isEmpty()) {
			int index = 0;
			String lastSection = "";
			
			for (Item item : getItems()) {
				// A section starts only where a non-empty name differs from the previous named
				// item's, so items A, A, B with page counts 2, 3, 1 give A at 0 and B at 5, or B
				// at 2 when nextPage is 0.
				if (TextUtils.isEmpty(item.getSection()) == false && lastSection.compareTo(item.getSection()) != 0) {
					Section s = new Section(index, item.getSection());
					if (!sections.contains(s)) {
						sections.add(s);
					}
					lastSection = item.getSection();
				}
				if (getNextPage() == 0) {
					index++;						
				} else {
					index += item.getPageCount(DisplayUtils.getOrientation());
				}
			}
		}

		return sections;
	}
	
	/**
	 * Returns the pages shown at the given index for the current orientation.
	 * 
	 * When nextPage is 0 these are the pages of the item at that index. Otherwise every
	 * page of every item forms its own group; the groups are built on first use.
	 * 
	 * @param index - the item entry base index 
	 */
	public List<Page2> getPageGroup(int index) {
		List<Page2> pages; 
		
		if (getNextPage() == 0) {
			Item item = getItems().get(index);
			pages = item.getPages(); 
		} else {
			// Every group holds one page, so the index counts pages across all items in order.
			if (currentGroups().size() == 0) {
				for (Item item : getItems()) {
					for (Page2 page : item.getPages()) {
						List<Page2> group = new ArrayList<Page2>();
						group.add(page);
						currentGroups().add(group);
					}
				}
			}
			pages = currentGroups().get(index);
		}
		return pages;
	}
	
	private List<List<Page2>> currentGroups() {
		return DisplayUtils.getOrientation() == Orientation.LANDSCAPE  ? landscapeGroups : portraitGroups;
	}
	
	/**
	 * The result is cached per orientation, and the mode comes from the nextPage setting of the
	 * orientation passed in.
	 */
	public int countPages(final Orientation orientation)
	{   
		int count = 0; 
		if (orientation == Orientation.LANDSCAPE) {
			if (landscapeTotal != -1) {
				return landscapeTotal;
			}
			landscapeTotal = 0;
			if (getNextPageH().intValue() == 0) {
				// Item mode counts one step per item, matching getPageGroup when nextPage is 0.
				landscapeTotal = getItems().size();
			} else {				
				for (Item item : getItems()) {
					landscapeTotal += item.getPageCount(orientation);
				}
			}
			count = landscapeTotal;
		} else {
			if (portraitTotal != -1) {
				return portraitTotal;
			}
			portraitTotal = 0;
			if (getNextPageV().intValue() == 0) {
				portraitTotal = getItems().size();
			} else {
				for (Item item : getItems()) {
					portraitTotal += item.getPageCount(orientation);
				}			
			}
			count = portraitTotal;
		}
		
		return count;
	}
	
	public void setNavModeH(Integer navModeH) {
		if (navModeH != null) {
			this.navModeH = navModeH;
		}
	}
	
	public void setNavModeV(Integer navModeV) {
		if (navModeV != null) {
			this.navModeV = navModeV;
		}
	}
	
	public void setNextPageH(Integer nextPageH) {
		if (nextPageH != null) {
			this.nextPageH = nextPageH;
		}
	}
	
	public void setNextPageV(Integer nextPageV) {
		if (nextPageV != null) {
			this.nextPageV = nextPageV;
		}
	}
	
	@Override
	public String toString() {
		return "IssueItems [navmodeh=" + navModeH + ", navmodev=" + navModeV
				+ ", nextpagh=" + nextPageH + ", nextpagv=" + nextPageV
				+ ", list=" + items + ", sections="
				+ portraitSections + "]";
	}	
}

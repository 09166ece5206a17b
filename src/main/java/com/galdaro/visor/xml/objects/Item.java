package com.galdaro.visor.xml.objects;

import com.galdaro.visor.util.DisplayUtils;
import com.galdaro.visor.util.Orientation;

import java.util.List;

/**
 * One entry of an issue, carrying a portrait and a landscape set of pages.
 */
public class Item {

	private String check;
	private Integer horizontalPageNum;
	private Integer id;
	private String name;
	private String section;
	private Integer size;
	private Integer verticalPageNum;
	private PortraitPage portrait;
	private LandscapePage landscape;
	private int portraitCount;
	private int landscapeCount;
	
	/**
	 * Both page sets start empty rather than null, so page lookups work before any setter runs.
	 */
	public Item() {
		portrait = new PortraitPage();
		landscape = new LandscapePage();
	}

	/**
	 * @param portrait the portrait to set
	 */
	public void setPortrait(PortraitPage portrait) {
		this.portrait = portrait;
	}
	
	/**
	 * @param landscape the landscape to set
	 */
	public void setLandscape(LandscapePage landscape) {
		this.landscape = landscape;
	}
	
	/**
	 * @param check the check to set
	 */
	public void setCheck(String check) {
		this.check = check;
	}
	
	/**
	 * @return the horizontalpagenum
	 */
	public Integer getHorizontalPageNum() {
		return horizontalPageNum;
	}
	
	/**
	 * @param horizontalpagenum the horizontalpagenum to set
	 */
	public void setHorizontalPageNum(Integer horizontalPageNum) {
		this.horizontalPageNum = horizontalPageNum;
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
	 * @return the section
	 */
	public String getSection() {
		return section;
	}
	
	/**
	 * @param section the section to set
	 */
	public void setSection(String section) {
		this.section = section;
	}
	
	/**
	 * @return the size
	 */
	public Integer getSize() {
		return size;
	}
	
	/**
	 * @param size the size to set
	 */
	public void setSize(Integer size) {
		this.size = size;
	}
	
	/**
	 * @return the verticalpagenum
	 */
	public Integer getVerticalPageNum() {
		return verticalPageNum;
	}
	
	/**
	 * @param verticalpagenum the verticalpagenum to set
	 */
	public void setVerticalPageNum(Integer verticalPageNum) {
		this.verticalPageNum = verticalPageNum;
	}
	
	/**
	 * Returns the number of page for the specified orientation - not for the current orientation required.
	 * @param orientation
	 * @return
	 */
	public int getPageCount(final Orientation orientation) {
		// Unboxes the stored count, so throws when the count for that orientation was never set.
		return  (orientation == Orientation.LANDSCAPE) ? getHorizontalPageNum() : getVerticalPageNum();
	}
	
	/**
	 * Returns the list of pages for the current orientation only.
	 * 
	 * @return the List of internal Page objects.
	 */
	public List<Page2> getPages() {
		// Returns null if the orientation is neither landscape nor portrait.
		List<Page2> result = null;
		switch (DisplayUtils.getOrientation()) {
		case LANDSCAPE:
			result = landscape.getPages();			
			break;
		case PORTRAIT:
			result = portrait.getPages();
		}
		return result;
	}
	
	public Page2 getPage(int page, final Orientation orientation) {
		return (orientation == Orientation.LANDSCAPE) ? landscape.getPage(page) : portrait.getPage(page); 
	}
	
	/**
	 * Reads the counts set through setPortraitCount and setLandscapeCount, not the page numbers
	 * used by getPageCount(Orientation).
	 */
	public int getPageCount() {
		return (DisplayUtils.getOrientation() == Orientation.LANDSCAPE) ? landscapeCount : portraitCount;
	}

	public void setPortraitCount(final int count) {
		portraitCount = count;
	}
	
	public void setLandscapeCount(final int count) {
		landscapeCount = count;
	}
	
	@Override
	public boolean equals(Object obj) {
		// Equality is by id only. Comparing with a non-Item throws ClassCastException, and
		// comparing with null throws NullPointerException. hashCode is not overridden.
		return (getId().intValue() == ((Item)obj).getId());
	}
	
	@Override
	public String toString() {
		return "Item [check=" + check + ", horzPagNum=" + horizontalPageNum
				+ ", id=" + id + ", name=" + name + ", sect="
				+ section + ", size=" + size + ", vertPagNum=" + verticalPageNum
				+ ", portrait=" + portrait + ", landscape="
				+ landscape + "]";
	}

}

/*
 * An issue with a title, a subtitle and its PageDefinition pages in insertion order.
 */
package com.galdaro.visor.xml.objects;

import java.util.LinkedList;
import java.util.List;

public class Issue
{
	private List items;
	private String title;
	private String subtitle;

	public Issue()
	{
		items = new LinkedList();
	}

	public void addItem(PageDefinition pageItem)
	{
		items.add(pageItem);
	}

	public List<PageDefinition> getItems()
	{
		// Returns the live list, not a copy, so any change a caller makes alters the issue.
		return items;
	}

	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

}

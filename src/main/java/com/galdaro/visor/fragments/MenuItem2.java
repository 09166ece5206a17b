/*
 * Mutable menu entry: a type, texts, two links, a visibility flag and three string lists. The
 * active flag chooses which link getDisplayLink returns. Both constructors leave active false and
 * the lists as empty linked lists.
 */
package com.galdaro.visor.fragments;

import java.util.LinkedList;
import java.util.List;

public class MenuItem2
{

	private MenuAction type;
	private String title;
	private String label;
	private String link;
	private String alternateLink;

	private boolean active;

	private String childrenTitle;
	private List items = new LinkedList();
	private List subItems = new LinkedList();
	private List children = new LinkedList();

	private String extra;
	private boolean visible;

	public MenuItem2()
	{
		super();
	}

	/**
	 * The extra field, the visible flag and childrenTitle stay unset. They are filled through
	 * their setters.
	 */
	public MenuItem2(MenuAction type, String title, String label, String link,
			String alternateLink)
	{
		this();
		this.type = type;
		this.title = title;
		this.label = label;
		this.link = link;
		this.active = false;
		this.alternateLink = alternateLink;
	}

	public MenuAction getType()
	{
		return type;
	}

	public void setType(MenuAction type)
	{
		this.type = type;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void addItem(String item)
	{
		this.items.add(item);
	}

	/**
	 * Returns the live list, so changes made by the caller change this item.
	 */
	public List getItems()
	{
		return items;
	}

	public void addSubItem(String subItems)
	{
		this.subItems.add(subItems);
	}

	public List getSubItems()
	{
		return subItems;
	}

	/**
	 * Stores the given list itself, not a copy. Passing null makes getChildren return null.
	 */
	public void setChildren(List children, String childrenTitle)
	{
		this.children = children;
		this.childrenTitle = childrenTitle;
	}

	public List getChildren()
	{
		return children;
	}

	public String getExtra()
	{
		return extra;
	}

	public void setExtra(String extra)
	{
		this.extra = extra;
	}

	public String getChildrenTitle()
	{
		return childrenTitle;
	}

	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	public boolean isVisible()
	{
		return visible;
	}

	/**
	 * The link field has no getter, so it is read only here. For example, after activate() this
	 * returns alternateLink, and after deactivate() it returns link again.
	 */
	public String getDisplayLink()
	{
		return this.active ? this.alternateLink : this.link;
	}

	public void activate()
	{
		this.active = true;
	}

	public void deactivate()
	{
		this.active = false;
	}

	public boolean isActive()
	{
		return this.active;
	}

}

/*
 * List entry for HerramientasActivity holding a title, a description and flags that start as
 * enabled and unselected.
 */
package com.galdaro.visor.activities;

class HerramientasItem
{

	public boolean enabled;
	public String title;
	public boolean selected;
	public String description;
	final HerramientasActivity activity;

	public HerramientasItem(HerramientasActivity herramientasactivity, String s, String s1)
	{
		activity = herramientasactivity;
		selected = false;
		enabled = true;
		title = s;
		description = s1;
	}

	/**
	 * Equality uses only an exact title match; the description and flags are ignored.
	 */
	@Override
	public boolean equals(Object obj)
	{
		return ((HerramientasItem) obj).title.compareTo(title) == 0;
	}
}

package com.galdaro.visor.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for the rows of the menu tiles list
 * 
 */
class TileViewHolder
{
	/**
	 * Filled in by TileAdapter when a row is inflated, then reused through the row's tag.
	 */
	TextView		title;

	ImageView		icon;

	View	indicator;

	ImageView		selectedBackground;

	final ContentMenuTilesFragment	fragment;

	TileViewHolder(ContentMenuTilesFragment fragment)
	{
		this.fragment = fragment;
	}
}

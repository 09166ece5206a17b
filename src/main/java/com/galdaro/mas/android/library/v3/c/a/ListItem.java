package com.galdaro.mas.android.library.v3.c.a;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A row in the options list that builds, binds and reacts to its own view.
 */
public interface ListItem {

    /**
     * Answers the view for a row. This method allows to use different row layouts.
     *
     * @param inflater
     * @param convertView
     * @param parent
     * @return The view for this row.
     */
    public View createView(LayoutInflater inflater, View convertView, ViewGroup parent);

    /**
     * Called when the user clicks on a row.
     *
     * @param view
     */
    public void onClick(View view);

    /**
     * Answers whether the user can click on this row and a selection listener will receive events regarding this row.
     *
     * @return whether this row can be clicked
     */
    public boolean isSelectable();

	/**
	 * Type of view for this item
	 */
	public int getViewType();


	/**
	 * Identifies the row's data; header rows return null.
	 */
	public String getKey();
}

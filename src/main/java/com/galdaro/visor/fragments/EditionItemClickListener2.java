/*
 * Handles a tap on an edition in the horizontal list. It closes open panels, makes the tapped
 * view's tag the current page id, then refreshes the pager adapter and the fragment.
 */
package com.galdaro.visor.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.galdaro.visor.application.VisorApp;

class EditionItemClickListener2 implements AdapterView.OnItemClickListener {
	EditionItemClickListener2(EditionsPanelFragment fragment) {
		this.fragment = fragment;
	}
	
	final EditionsPanelFragment fragment;

	public void onItemClick(AdapterView parent, View v, int position, long id) {
		fragment.closePanels();
		// The item view's tag must be a String page id, or the cast throws ClassCastException.
		VisorApp.getFlowContext().setPageId((String)v.getTag());
		fragment.pagerAdapter.notifyDataSetChanged();
		fragment.refresh();
	}
}

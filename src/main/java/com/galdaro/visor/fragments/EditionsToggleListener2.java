/*
 * Toggles the editions panel. The open flag is passed as the close request, the overlay fades only
 * if supplements are closed, and then the flag flips.
 */
package com.galdaro.visor.fragments;

import android.view.View;

class EditionsToggleListener2 implements View.OnClickListener {
	EditionsToggleListener2(EditionsPanelFragment fragment) {
		this.fragment = fragment;
	}

	final EditionsPanelFragment fragment;

	public void onClick(View v) {
		fragment.slidePanels(fragment.editionsOpen, !fragment.supplementsOpen, fragment.editionsButton, fragment.listContainer);
		fragment.editionsOpen = !fragment.editionsOpen;
	}
}

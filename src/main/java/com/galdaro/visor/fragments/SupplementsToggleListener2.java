/*
 * Toggles the supplements panel. The open flag is passed as the close request, the overlay fades
 * only if editions are closed, and then the flag flips.
 */
package com.galdaro.visor.fragments;

import android.view.View;

class SupplementsToggleListener2 implements View.OnClickListener {
	SupplementsToggleListener2(EditionsPanelFragment fragment) {
		this.fragment = fragment;
	}
	
	final EditionsPanelFragment fragment;

	public void onClick(View v) {
		fragment.slidePanels(fragment.supplementsOpen, !fragment.editionsOpen, fragment.supplementsButton, fragment.supplementsLayout);
		fragment.supplementsOpen = !fragment.supplementsOpen;
	}
}

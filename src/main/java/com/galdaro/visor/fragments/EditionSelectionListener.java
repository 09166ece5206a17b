package com.galdaro.visor.fragments;

/**
 * Interface to handle edition selection
 *
 */
public interface EditionSelectionListener
{

	/**
	 * Callback when a specific edition was selected
	 *
	 * @param editionId the selected edition
	 */
	void onEditionSelected(String editionId);

	/**
	 * Callback when the dialog was dismissed
	 */
	void onDismissed();
}

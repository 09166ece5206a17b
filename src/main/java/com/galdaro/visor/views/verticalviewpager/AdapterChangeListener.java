package com.galdaro.visor.views.verticalviewpager;

/**
 * An interface used to listen adapter changes
 */
interface AdapterChangeListener {
	/**
	 * Either adapter may be null when one is being set or cleared.
	 */
	void onAdapterChanged(PagerAdapterBase oldAdapter, PagerAdapterBase newAdapter);
}

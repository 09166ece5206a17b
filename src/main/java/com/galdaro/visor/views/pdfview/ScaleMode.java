package com.galdaro.visor.views.pdfview;

/**
 * How a page is scaled to fit the view.
 */
public enum ScaleMode {
	/**
	 * FIT_NONE applies neither width nor height fitting.
	 */
	FIT_WIDTH, FIT_HEIGHT, FIT_NONE
}

package com.galdaro.visor.fragments;

public enum WebLinkMode
{
	/**
	 * Names are saved and restored as strings under "from", so renaming a constant breaks
	 * restoring saved state.
	 */
	FROM_WEBLINK, FROM_ARTLINK, FROM_HTMWIDGET, OTHER
}

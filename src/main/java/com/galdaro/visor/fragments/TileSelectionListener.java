/*
 * Implemented by the host activity to receive each permitted tile click.
 */
package com.galdaro.visor.fragments;

public interface TileSelectionListener
{
	void onTileSelected(MenuItem2 item);
}

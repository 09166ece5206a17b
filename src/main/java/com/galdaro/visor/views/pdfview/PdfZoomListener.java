/*
 * When a tile is ready, redraws the zoomable view on the next animation frame and sets
 * tilesLoading, the flag TileRedrawTask reads; a failed tile changes nothing here.
 */
package com.galdaro.visor.views.pdfview;

import android.support.v4.view.ViewCompat;

import com.galdaro.visor.navigation.Tile;
import com.galdaro.visor.render.TileTaskListener;

class PdfZoomListener implements TileTaskListener {
	final IPVPDFZoomableView view;

	PdfZoomListener(IPVPDFZoomableView header) {
		this.view = header;
	}

	@Override
	public void onTileReady(Tile tile) {
		ViewCompat.postInvalidateOnAnimation(view);

		view.tilesLoading = true;
	}

	@Override
	public void onTileFailed(Tile tile) {
	}
}

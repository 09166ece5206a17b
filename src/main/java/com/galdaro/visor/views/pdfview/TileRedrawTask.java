/*
 * While tilesLoading is set, redraws the view and reposts itself every 350 ms, then logs when it
 * stops. i starts at 0 and counts across runs of the same instance, so i++ < 15 allows at most 15
 * reposts.
 */
package com.galdaro.visor.views.pdfview;

import com.galdaro.visor.util.Logger;

class TileRedrawTask implements Runnable {
	final IPVPDFZoomableView view;
	int i;

	TileRedrawTask(IPVPDFZoomableView header) {
		this.view = header;
		i = 0;
	}

	@Override
	public void run() {
		if (view.tilesLoading && i++ < 15) {
			Logger.logDebug("Tile", " [ " + i + " ]\u00a0[  POST  AGAIN  ] ");
			view.postInvalidate();
			view.postDelayed(this, 350);
		} else {
			Logger.logDebug("Tile", "\u00a0[  POST FINISH  ] ");
		}
	}
}

/*
 * Runnable that resets an addon row's status to NONE and makes its progress bar invisible, which
 * keeps the bar's layout space.
 */
package com.galdaro.visor.views;

import android.view.View;

import com.galdaro.visor.download.DownloadStatus;

class HideViewTask implements Runnable {

	final AddonsRowView row;

	HideViewTask(AddonsRowView row) {
		this.row = row;
	}

	@Override
    public void run() {
        row.status = DownloadStatus.NONE;
        row.progressBar.setVisibility(View.INVISIBLE);
    }
}

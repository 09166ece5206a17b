/*
 * Runnable that prepares an addon row's progress bar from an event holding a long array: index 1
 * becomes the maximum, and then the bar is shown.
 */
package com.galdaro.visor.views;

import android.view.View;

import com.galdaro.visor.download.DownloadEvent;

class MaxProgressTask implements Runnable {

	final AddonsRowView row;
	final DownloadEvent result;

	MaxProgressTask(AddonsRowView row, DownloadEvent result) {
		this.row = row;
		this.result = result;
	}

	@Override
    public void run() {
		long[] values = (long[]) result.getValue();
        // The long total is narrowed to int, so a total above 2147483647 wraps around.
        row.progressBar.setMax(Long.valueOf(values[1]).intValue());
        row.progressBar.setVisibility(View.VISIBLE);
    }
}

/*
 * Runnable that applies an event holding a two-long array, progress at index 0 and total at index
 * 1, to a page's wheel in download colors. Once progress is non-zero, the wheel is enabled with
 * the read icon and the page is marked readable while downloading.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.download.DownloadEvent;
import com.galdaro.visor.download.DownloadStatus;

class ProgressUpdateTask implements Runnable {

	final SingleViewPage page;
	final DownloadEvent result;

	ProgressUpdateTask(SingleViewPage page, DownloadEvent result) {
		this.page = page;
		this.result = result;
	}

	@Override
    public void run() {
        // The drawable is cleared first, so a zero-progress event leaves the wheel without an
        // icon.
        page.progressWheel.setDrawable(null);
        page.progressWheel.setRimColor(page.downloadRimColor);
        page.progressWheel.setBarColor(page.downloadProgressColor);
        long[] values = (long[]) result.getValue();
        // For example, {0, 5000} only sets the maximum to 5000, while {1200, 5000} also shows 1200
        // of 5000 and switches the state.
        if (values[0] != 0) {
            page.progressWheel.setEnabled(true);
            page.progressWheel.setDrawable(page.readIcon);
            page.progressWheel.setMaxProgress(values[1]);
            page.progressWheel.setProgress(values[0]);
		page.downloadState = DownloadStatus.DOWNLOADING_AND_READY_FOR_READING;

        } else {
            page.progressWheel.setMaxProgress(values[1]);
        }
    }
}

/*
 * Runnable that applies a download progress event to a page's progress wheel, reading the byte
 * count stored under the "bytes_downloaded" key of the event's map.
 */
package com.galdaro.visor.views;

import java.util.Hashtable;

import com.galdaro.visor.download.DownloadEvent;

class BytesProgressTask implements Runnable {

    final SingleViewPage page;
	final DownloadEvent result;

	BytesProgressTask(SingleViewPage page, DownloadEvent result) {
        this.page = page;
		this.result = result;
	}

	@Override
    public void run() {
		Hashtable<String, Long> ht = (Hashtable<String, Long>) result.getValue();
		Long bytesDownloaded = ht.get("bytes_downloaded");
		// On the first event the wheel may still be spinning; stopping it and zeroing progress
		// switches it to a measured display before the count is set.
		if (page.progressWheel.isSpinning()) {
            page.progressWheel.stopSpinning();
            page.progressWheel.setProgress(0L);
        }
        // The long count is narrowed with intValue, and if the map lacks the key, unboxing null
        // throws NullPointerException here.
        page.progressWheel.setProgress(bytesDownloaded.intValue());
    }
}

/*
 * Runnable that adds each event's byte count to a running total kept in the row's index field and
 * shows that total on the progress bar.
 */
package com.galdaro.visor.views;

import java.util.Hashtable;

import com.galdaro.visor.download.DownloadEvent;

class ProgressAccumulateTask implements Runnable {

    final AddonsRowView row;
    final DownloadEvent result;

    ProgressAccumulateTask(AddonsRowView row, DownloadEvent result) {
        this.row = row;
        this.result = result;
    }

    @Override
    public void run() {
        Hashtable<String, Long> ht = (Hashtable<String, Long>) result.getValue();
        Long bytesDownloaded = ht.get("bytes_downloaded");
        // For example, an index of 1000 plus an event of 500 bytes gives 1500; nothing in this
        // task resets the total.
        row.index = row.index + bytesDownloaded.intValue();
        row.progressBar.setProgress(row.index);
    }
}

/*
 * Runnable that reloads one addon row's status from the shared download manager, using the row's
 * addon id, and then redraws the row's status view.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.download.DownloadManager;

class AddonStateTask implements Runnable {

    final AddonsRowView row;

    AddonStateTask(AddonsRowView row) {
        this.row = row;
    }

    @Override
    public void run() {
        row.status = DownloadManager.getInstance().getDownloadStatus(row.addonId);
        row.updateStatusView();
    }
}

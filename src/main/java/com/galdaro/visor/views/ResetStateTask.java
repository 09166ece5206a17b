/*
 * Runnable run after an addon error that sets the row's status back to NONE and then redraws the
 * row's status view.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.download.DownloadStatus;

class ResetStateTask implements Runnable {
    final AddonsRowErrorCallback holder;

    ResetStateTask(AddonsRowErrorCallback holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.addonsRow.status = DownloadStatus.NONE;
        holder.addonsRow.updateStatusView();
    }
}

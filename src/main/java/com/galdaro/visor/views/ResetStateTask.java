package com.galdaro.visor.views;

import com.galdaro.visor.download.DownloadStatus;

class ResetStateTask implements Runnable {
    final DetailPageHolder holder;

    ResetStateTask(DetailPageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // The state is reset before the icons are reloaded, so they match NONE.
        holder.page.downloadState = DownloadStatus.NONE;
        holder.page.loadIconDrawables();
    }
}

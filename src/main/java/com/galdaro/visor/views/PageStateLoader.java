/*
 * Runnable that reads a page's status from the shared download manager by publication id, stores
 * it as the download state and refreshes the progress wheel.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.download.DownloadManager;

class PageStateLoader implements Runnable {
    final SingleViewPage page;

    PageStateLoader(SingleViewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.downloadState = DownloadManager.getInstance().getDownloadStatus(page.publicationId);
        page.updateProgressWheel();
    }
}

/*
 * Runnable that clears a page's purchased flag, loads its stored download state by publication id,
 * and refreshes the wheel before rechecking billing for the publication and issue.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.database.DownloadsRepository;

class DatabaseLoadTask implements Runnable {
    final SingleViewPage page;

    DatabaseLoadTask(SingleViewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.purchased = false;

        page.downloadState = DownloadsRepository.getDownloadState(page.publicationId);
        page.updateProgressWheel();

        page.checkBillingPublication(page.publicationData, page.issue);
    }
}

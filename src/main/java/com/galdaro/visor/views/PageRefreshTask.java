/*
 * Runnable whose only step is to refresh the given page's progress wheel from its current fields.
 */
package com.galdaro.visor.views;

class PageRefreshTask implements Runnable {
    final SingleViewPage page;

    PageRefreshTask(SingleViewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.updateProgressWheel();
    }
}

/*
 * Runnable wrapping a single call that redraws the given page's progress wheel from its current
 * fields.
 */
package com.galdaro.visor.views;

class PageUpdateTask implements Runnable {
    final SingleViewPage page;

    PageUpdateTask(SingleViewPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.updateProgressWheel();
    }
}

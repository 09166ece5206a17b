/*
 * Runnable for a failed connection to the store while a page loads. It reports the message and
 * throwable, puts a cannot-download text in the price view, passes false to the purchase state and
 * refreshes the progress wheel.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.download.ResourceHelper;
import com.galdaro.visor.util.Logger;

class ConnectionErrorRunnable implements Runnable {
    final SingleViewPageLoadCallback pageHolder;
    final String msg;
	final Throwable error;

	ConnectionErrorRunnable(SingleViewPageLoadCallback pageHolder, String msg, Throwable error) {
		this.pageHolder = pageHolder;
        this.msg = msg;
		this.error = error;
	}

	@Override
    public void run() {
        Logger.reportWtfWithThrowable("View", "Error conectando a Google play " + msg, error);
        // The text is looked up by resource name when this runs, not when the task is built.
        pageHolder.page.priceView.setText(ResourceHelper.resolveResourceName("text_can_not_download"));
        pageHolder.page.updatePurchaseState(false);
        pageHolder.page.purchased |= false;
        pageHolder.page.updateProgressWheel();
    }
}

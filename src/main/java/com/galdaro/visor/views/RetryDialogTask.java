/*
 * Runnable that shows the connection message bar for an addon row's activity, with an action that
 * returns to the splash screen.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.application.VisorApp;

class RetryDialogTask implements Runnable {

	final AddonsRowErrorCallback holder;

	RetryDialogTask(AddonsRowErrorCallback holder) {
		this.holder = holder;
	}

	@Override
    public void run() {
        // Without this check, repeated errors would each open another message bar.
        if (!VisorApp.getInstance().isMessageBarShown()) {
            VisorApp.getInstance().showConnectionMessage(holder.addonsRow.activity,
                    new RetryDialogListener(this));
        }
    }
}

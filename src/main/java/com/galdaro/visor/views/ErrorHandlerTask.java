/*
 * Runs on the UI thread with a flow error. A retryable network error shows the connection message
 * bar, whose action returns to the splash screen, unless a bar is already showing.
 */
package com.galdaro.visor.views;

import com.galdaro.visor.application.VisorApp;
import com.galdaro.visor.util.NetworkUtils;

class ErrorHandlerTask implements Runnable {

	final ErrorCallbackTask parent;
	final Throwable error;

	ErrorHandlerTask(ErrorCallbackTask parent, Throwable error) {
		this.parent = parent;
		this.error = error;
	}

    @Override
    public void run() {
        if (NetworkUtils.isRetryable(error)) {
            // errores de conexion intermitente :(
            if (!VisorApp.getInstance().isMessageBarShown()) {
                VisorApp.getInstance().showConnectionMessage(parent.page.activity,
                        new RetryListener(this));
            }
        }
        // The wheel is refreshed for every error and shows the NONE state set before this task was
        // posted.
        parent.page.updateProgressWheel();
    }
}

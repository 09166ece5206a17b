/*
 * Action for the connection message shown by a flow error handler. It reaches the page through the
 * handler chain, ignores the parcelable and returns to the splash screen.
 */
package com.galdaro.visor.views;

import android.os.Parcelable;

import com.galdaro.visor.application.VisorApp;

class RetryListener implements StateRestorable {
    final ErrorHandlerTask handler;

    RetryListener(ErrorHandlerTask handler) {
        this.handler = handler;
    }

    @Override
    public void restoreState(Parcelable in) {
        VisorApp.getInstance().returnToSplash(handler.parent.page.activity, false);
    }
}

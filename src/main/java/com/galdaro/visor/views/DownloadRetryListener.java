/*
 * Action for the connection message raised by a download result handler. It ignores the parcelable
 * and returns the page's activity to the splash screen.
 */
package com.galdaro.visor.views;

import android.os.Parcelable;

import com.galdaro.visor.application.VisorApp;

class DownloadRetryListener implements StateRestorable {
    final DownloadResultHandler handler;

    DownloadRetryListener(DownloadResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public void restoreState(Parcelable in) {
        VisorApp.getInstance().returnToSplash(handler.page.activity, false);
    }
}

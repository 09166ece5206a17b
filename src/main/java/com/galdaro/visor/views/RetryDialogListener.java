/*
 * Action for the connection message raised by an addon row error. It ignores the parcelable and
 * sends the row's activity back to the splash screen.
 */
package com.galdaro.visor.views;

import android.os.Parcelable;

import com.galdaro.visor.application.VisorApp;

class RetryDialogListener implements StateRestorable {
    final RetryDialogTask task;

    RetryDialogListener(RetryDialogTask task) {
        this.task = task;
    }

    @Override
    public void restoreState(Parcelable in) {
        VisorApp.getInstance().returnToSplash(task.holder.addonsRow.activity, false);
    }
}

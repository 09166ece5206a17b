/*
 * Deletes the given issue ids through the flow manager on whatever thread runs it, then tells the
 * fragment to mark itself visible.
 */
package com.galdaro.visor.fragments;

import com.galdaro.visor.application.VisorApp;

class DeleteRunnable implements Runnable {

    final ActionModeCallback callback;
    final String[] ids;


    DeleteRunnable(final ActionModeCallback callback, final String[] ids) {
        this.callback = callback;
        this.ids = ids;
    }


    @Override
    public void run() {
        VisorApp.getFlowManager().deleteIssues(ids);
        callback.fragment.markVisible();
    }
}

/*
 * Runs one second after an activity pause and marks the app as background only if no activity
 * resumed in the meantime, using AppForegroundTracker's flags.
 */
package com.galdaro.visor.application;

import android.app.Activity;

import com.galdaro.visor.ads.AdSessionManager;
import com.galdaro.visor.services.AppStateControllerService;

/**
 * Comprueba, tras la pausa de una actividad, si la aplicación ha pasado a segundo plano.
 */
class ForegroundCheckTask implements Runnable {
    final AppForegroundTracker owner;
    final Activity activity;

    ForegroundCheckTask(AppForegroundTracker owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // paused still true means no onActivityResumed ran since the pause, and clearing resumed
        // makes a second run do nothing until the next resume.
        if (this.owner.resumed && this.owner.paused) {
            this.owner.resumed = false;
            this.owner.inBackground = true;

            AppStateControllerService.markDeactivated();

            AdSessionManager.allowInterstitialReload(activity);
        }
    }
}

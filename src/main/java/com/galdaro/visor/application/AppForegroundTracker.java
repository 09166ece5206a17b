/*
 * Tracks whether the app is in the foreground using activity lifecycle and memory-trim callbacks,
 * sharing the inBackground, resumed and paused flags with ForegroundCheckTask. Coming to the
 * foreground calls AppStateControllerService.activateApp, and a resume from background also loads
 * an ad from the configured ad server. A pause schedules a check one second later that marks the
 * app as background unless a resume cancels it first, while TRIM_MEMORY_UI_HIDDEN marks background
 * at once.
 */
package com.galdaro.visor.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

import com.galdaro.visor.ads.AdLoader;
import com.galdaro.visor.ads.AdSessionManager;
import com.galdaro.visor.flowmanager.AppConfig;
import com.galdaro.visor.services.AppStateControllerService;

import java.util.HashMap;

/**
 * Detecta cuándo la aplicación pasa a primer plano o a segundo plano.
 */
@SuppressLint("NewApi") final class AppForegroundTracker implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    final VisorApp app;
    boolean inBackground;
    boolean resumed;
    boolean paused;
    private Handler handler;
    private Runnable pendingCheck;

    AppForegroundTracker(VisorApp app) {
        this.app = app;
        // Starts as background and paused, so the first created or resumed activity counts as a
        // return to the foreground.
        this.inBackground = true;
        this.resumed = false;
        this.paused = true;
        this.handler = new Handler();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (this.inBackground) {
            this.inBackground = false;
            // The fromNotification extra, false when absent, tells the service whether the
            // activity was opened from a notification.
            AppStateControllerService.activateApp(activity.getIntent().getBooleanExtra("fromNotification", false));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.paused = false;
        this.resumed = true;

        // Cancelling the pending check keeps a switch between the app's own activities from
        // counting as leaving the app.
        if (this.pendingCheck != null) {
            this.handler.removeCallbacks(this.pendingCheck);
        }

        // onActivityCreated already clears inBackground for a new activity, so this branch runs
        // when an existing activity resumes after the app went to background.
        if (this.inBackground) {
            this.inBackground = false;
            AppStateControllerService.activateApp(activity.getIntent().getBooleanExtra("fromNotification", false));

            HashMap<String, String> adServer = AppConfig.getInstance().getAdServers();

            if (adServer != null) {
                AdLoader adLoader = AdLoader.create(activity, adServer.get("adname"), adServer.get("idserver"));

                if (adLoader != null) {
                    adLoader.setListener(new AdListenerAdapter(this));
                    adLoader.load();
                    AdSessionManager.recordInterstitialShown((Context) activity);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        this.paused = true;

        if (this.pendingCheck != null) {
            this.handler.removeCallbacks(this.pendingCheck);
        }

        if (!this.inBackground) {
            // The 1000 ms delay gives the next activity time to resume, and the task is stored so
            // a resume or a trim can cancel it.
            this.handler.postDelayed(this.pendingCheck = new ForegroundCheckTask(this, activity), 1000);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_UI_HIDDEN means all of the app's UI is hidden, so background is marked at
        // once and the delayed check is dropped.
        if (!this.inBackground && level == TRIM_MEMORY_UI_HIDDEN) {
            if (this.pendingCheck != null) {
                this.handler.removeCallbacks(this.pendingCheck);
                this.pendingCheck = null;
            }

            this.inBackground = true;
            AppStateControllerService.markDeactivated();

            AdSessionManager.allowInterstitialReload(VisorApp.getInstance());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}

/*
 * Tracks whether the app is in the foreground from activity lifecycle and memory-trim callbacks,
 * and reports transitions to a ForegroundListener. Foreground is entered on the first created or
 * resumed activity while inBackground is set. Background is entered either by a
 * BackgroundCheckTask posted one second after a pause, which fires only if no resume cancelled it,
 * or at once when onTrimMemory reports the UI hidden. The package-private flags are shared with
 * BackgroundCheckTask, which reads and writes them.
 */
package com.galdaro.mas.android.library.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;

@SuppressLint("NewApi")
public class ForegroundDetector implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    ForegroundListener listener;
    boolean inBackground = true;
    boolean resumed = false;
    boolean paused = true;
    private Runnable backgroundCheck;
    /**
     * new Handler() binds to the constructing thread's Looper, so this object must be created on a
     * thread that has one, and delayed checks run there.
     */
    private Handler handler = new Handler();

    public void setListener(ForegroundListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (inBackground) {
            inBackground = false;
            if (listener != null) {
                listener.onBecameForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A listener must be set before any activity starts, since it is called here without a
        // null check.
        listener.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        resumed = true;

        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }

        if (inBackground) {
            inBackground = false;
            if (listener != null) {
                listener.onBecameForeground(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;

        if (backgroundCheck != null) {
            handler.removeCallbacks(backgroundCheck);
        }

        if (!inBackground) {
            // A resume within 1000 ms removes this task, so moving between activities does not
            // count as going to the background.
            handler.postDelayed(backgroundCheck = new BackgroundCheckTask(this), 1000);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onLowMemory() {

    }

    @Override
    public void onTrimMemory(int i) {
        // On UI_HIDDEN the background state is set at once and any pending delayed check is
        // removed, so the listener hears one background event, not two.
        if (!inBackground && i == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            if (backgroundCheck != null) {
                handler.removeCallbacks(backgroundCheck);
                backgroundCheck = null;
            }
            inBackground = true;
            if (listener != null) {
                listener.onBecameBackground();
            }
        }
    }
}
